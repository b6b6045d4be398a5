/*
 * Lets the user draw a sticker on a CanvasView and save it into a sticker pack. onCreate binds the
 * views, reads whether the drawing is a pack's tray image, and wires the stroke, undo, redo and
 * eraser buttons and the color and width bars to the canvas. Saving from the menu captures the
 * canvas bitmap, crops its empty border and centers it on transparent squares, writes the files
 * under the app's files directory in packs/<pack identifier>, and records them through
 * stickerDatabase and stickerFileStore before opening StickerPackActivity. A tray image starts a
 * new pack named in a dialog; otherwise the sticker joins the pack described by the launching
 * intent's extras.
 */
package com.caldelia.textstickermaker.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.caldelia.textstickermaker.R;
import com.caldelia.textstickermaker.Views.ColorSeekBar;
import com.caldelia.textstickermaker.utility.CanvasView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

public class ActivityCanvasSticker extends BaseActivity implements View.OnClickListener {

    ColorSeekBar colorPicker;
    /**
     * Set from the is_tray_image extra: true sends saving down the new-pack path with a 96-pixel
     * tray, false adds a 512-pixel sticker to an existing pack.
     */
    boolean isTrayImage;
    LinearLayout canvasControls;
    ImageView strokeButton;
    ImageView undoButton;
    ImageView redoButton;
    ImageView eraserButton;
    ImageView smokeOverButton;
    SeekBar strokeWidthBar;
    private CanvasView canvas;

    // Crops transparent rows at the top and bottom and transparent columns on the left and right.
    private Bitmap trimTransparent(Bitmap bitmap) {
        // Only a pixel whose whole ARGB value is 0 counts as empty, so a pixel with zero alpha but
        // some color bits counts as content. Example: a 10x10 bitmap whose only content fills
        // columns 3-5 of rows 4-6 gives smallX 3, smallY 4, largeX 5, largeY 6.
        int imgHeight = bitmap.getHeight();
        int imgWidth = bitmap.getWidth();
        // These start values cover the blank case: with no nonzero pixel, no bound moves and the
        // whole bitmap is returned uncropped.
        int smallX = 0;
        int largeX = imgWidth - 1;
        int smallY = 0;
        int largeY = imgHeight - 1;
        // Pixels are read once in row-major order, so column x of row y sits at index width * y +
        // x.
        int[] pixels = new int[(bitmap.getWidth() * bitmap.getHeight())];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Scans columns left to right, each from top to bottom; the first column holding a nonzero
        // pixel becomes smallX, and the labeled break leaves both loops.
        int i = 0;
        OUT:
        while (i < bitmap.getWidth()) {
            int j = 0;
            while (j < bitmap.getHeight()) {
                if (pixels[(bitmap.getWidth() * j) + i] == 0) {
                    j++;
                } else {
                    smallX = i;
                    break OUT;
                }
            }
            i++;
        }
        // Scans rows top to bottom for the first row with content, giving smallY.
        i = 0;
        OUT1:
        while (i < bitmap.getHeight()) {
            int j = 0;
            while (j < bitmap.getWidth()) {
                if (pixels[(bitmap.getWidth() * i) + j] == 0) {
                    j++;
                } else {
                    smallY = i;
                    break OUT1;
                }
            }
            i++;
        }
        // Works inward from the right edge; rows above smallY are skipped because the row scan
        // found them empty.
        OUT2:
        for (i = bitmap.getWidth() - 1; i >= 0; i--) {
            for (int j = bitmap.getHeight() - 1; j >= smallY; j--) {
                if (pixels[(bitmap.getWidth() * j) + i] == 0) {
                } else {
                    // The last column holding content, an inclusive end. With no content at
                    // all, largeX keeps the last column.
                    largeX = i;
                    break OUT2;
                }
            }
        }
        // Works from the bottom row up to smallY to find the last row with content.
        OUT3:
        for (i = bitmap.getHeight() - 1; i >= smallY; i--) {
            for (int j = bitmap.getWidth() - 1; j >= 0; j--) {
                if (pixels[(bitmap.getWidth() * i) + j] == 0) {
                } else {
                    largeY = i;
                    break OUT3;
                }
            }
        }
        // The bounds are inclusive, hence the +1 in each size; in the example above, 5 - 3 + 1
        // gives a 3x3 result.
        return Bitmap.createBitmap(bitmap, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);
    }

    // Scales the bitmap down to fit and centers it on a transparent square.
    private Bitmap createSquareBitmap(Bitmap srcBmp, int dstWidth) {
        // A new ARGB_8888 bitmap starts fully transparent, so whatever the drawn image leaves
        // uncovered stays see-through.
        Bitmap dstBmp = Bitmap.createBitmap(dstWidth, dstWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBmp);
        // Width is fitted first, then height only if it is still too large; both helpers keep the
        // aspect ratio, and smaller images are never enlarged. With dstWidth 512, an 800x400 image
        // becomes 512x256 drawn at (0, 128), and a 300x1000 image passes the width check, becomes
        // 154x512 and is drawn at (179, 0).
        if (srcBmp.getWidth() > dstWidth) {
            srcBmp = scaleToWidth(srcBmp, dstWidth);
        }
        if (srcBmp.getHeight() > dstWidth) {
            srcBmp = scaleToHeight(srcBmp, dstWidth);
        }
        // The offsets use integer division before the cast, so an odd leftover loses its half
        // pixel.
        canvas.drawBitmap(srcBmp, (float) ((dstWidth - srcBmp.getWidth()) / 2), (float) ((dstWidth - srcBmp.getHeight()) / 2), null);
        return dstBmp;
    }

    private void initViews() {
        colorPicker = (ColorSeekBar) findViewById(R.id.csbColorPicker);
        canvas = (CanvasView) findViewById(R.id.canvas);
        canvasControls = (LinearLayout) findViewById(R.id.llCanvasControls);
        eraserButton = (ImageView) findViewById(R.id.ivEraser);
        redoButton = (ImageView) findViewById(R.id.ivRedo);
        strokeButton = (ImageView) findViewById(R.id.ivStroke);
        undoButton = (ImageView) findViewById(R.id.ivUndo);
        smokeOverButton = (ImageView) findViewById(R.id.ivSmokeOver);
        strokeWidthBar = (SeekBar) findViewById(R.id.sbStorkeWidth);
        // The canvas starts in draw mode at stroke width 24, and the width bar is set to the same
        // 24 so both start in agreement.
        this.canvas.setMode(CanvasView.Mode.DRAW);
        this.canvas.setBaseColor(getResources().getColor(R.color.canvas_bg_color));
        this.canvas.setPaintStrokeWidth(24.0f);
        this.strokeWidthBar.setProgress(24);
    }

    private void initIntentData() {
        getSupportActionBar().setTitle("Create Text Sticker");
        // A missing extra defaults to false, which selects the add-to-existing-pack path in
        // savePack.
        this.isTrayImage = getIntent().getBooleanExtra("is_tray_image", false);
    }

    private void setListeners() {
        // All four buttons share onClick, which tells them apart by view id, so initViews must
        // have bound them first.
        this.eraserButton.setOnClickListener(this);
        this.undoButton.setOnClickListener(this);
        this.strokeButton.setOnClickListener(this);
        this.redoButton.setOnClickListener(this);
        setColorListener();
        this.strokeWidthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress becomes the stroke width unchanged, so a progress of 0 gives a width of
                // 0.
                ActivityCanvasSticker.this.canvas.setPaintStrokeWidth((float) progress);
            }
        });
    }

    private void setColorListener() {
        this.colorPicker.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChange(int colorBarPosition, int alphaBarPosition, int color) {
                // The chosen color goes to the canvas paint at once; the eraser toggle reads the
                // picker's color back when painting resumes.
                ActivityCanvasSticker.this.canvas.setPaintStrokeColor(color);
            }
        });
    }

    private void exportSticker() {
        // The base color is swapped to canvas_transprent only for the capture and set back to
        // canvas_bg_color afterwards; on the tray path savePack returns as soon as the name dialog
        // shows, so the swap back happens before the user names the pack.
        this.canvas.setBaseColor(android.support.v4.content.ContextCompat.getColor(this, R.color.canvas_transprent));
        savePack(this.isTrayImage, this.canvas.getBitmap());
        this.canvas.setBaseColor(android.support.v4.content.ContextCompat.getColor(this, R.color.canvas_bg_color));
    }

    public Bitmap scaleToWidth(Bitmap img, int width) {
        // Height follows the width's ratio and is rounded: 800x400 scaled to width 512 gives
        // round(0.5 * 512) = 256.
        return Bitmap.createScaledBitmap(img, width, Math.round(((((float) img.getHeight()) / ((float) img.getWidth())) * ((float) width))), true);
    }

    public String saveStickerFile(String packIdentifier, Bitmap finalBitmap) {
        // Files go to <files dir>/packs/<packIdentifier>, with the folder and its parents created
        // on first use.
        String root = getFilesDir() + "";
        File myDir = new File(root + "/packs", packIdentifier);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        // The name carries the current time in whole seconds, so two stickers saved to one pack
        // within the same second share a name and the later write replaces the earlier file.
        String filename = "sticker" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + ".webp";
        File file = new File(myDir, filename);
        // Create, open and compress failures are only printed; the file name is still returned, so
        // callers record it whether or not the file was written.
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                // Stickers are stored as WEBP at quality 60.
                finalBitmap.compress(Bitmap.CompressFormat.WEBP, 60, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getName();
    }

    public String saveTrayFile(String packIdentifier, String packName, Bitmap finalBitmap) {
        String root = getFilesDir() + "";
        File myDir = new File(root + "/packs", packIdentifier);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        // The typed pack name becomes part of the file name; a path separator in it is replaced, so
        // the tray stays in the pack folder.
        String filename = "tray_" + packName.replace(File.separatorChar, '_') + ".png";
        File file = new File(myDir, filename);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                // Trays are stored as PNG; as with stickers, errors are printed and the name is
                // returned anyway.
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getName();
    }

    public void savePack(boolean tray_image, Bitmap finalBitmap) {
        // true: a new pack is created once the user names it in a dialog; false: the sticker is
        // added to the pack named by the intent extras.
        if (tray_image) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_new_pack);
            final EditText nameEdt = (EditText) dialog.findViewById(R.id.nameEdt);
            ((Button) dialog.findViewById(R.id.save_pack)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String packName = nameEdt.getText().toString();
                        // An empty name shows a message and leaves the dialog open for another
                        // try.
                        if (packName.isEmpty()) {
                            Toast.makeText(ActivityCanvasSticker.this, R.string.name_message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The identifier is the current time in seconds and also names the pack's
                        // folder under packs.
                        String packIdentifier = "pack" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                        long stickerPackId = ActivityCanvasSticker.this.stickerDatabase.insertPack(packIdentifier, packName);
                        // Only a positive row id counts as a successful insert; anything else
                        // shows the error toast and keeps the dialog open.
                        if (stickerPackId > 0) {
                            // The same drawing is cropped twice, once into a 96x96 tray image and
                            // once into a 512x512 sticker, each centered on transparency.
                            String trayFile = ActivityCanvasSticker.this.saveTrayFile(packIdentifier, packName, ActivityCanvasSticker.this.createSquareBitmap(ActivityCanvasSticker.this.trimTransparent(finalBitmap), 96));
                            ActivityCanvasSticker.this.stickerDatabase.updateTrayImage(stickerPackId, trayFile);
                            ActivityCanvasSticker.this.stickerDatabase.insertSticker(stickerPackId, ActivityCanvasSticker.this.saveStickerFile(packIdentifier, ActivityCanvasSticker.this.createSquareBitmap(ActivityCanvasSticker.this.trimTransparent(finalBitmap), 512)), "");
                            // The pack files are written from the sticker list read back after the
                            // insert, so the new sticker is included.
                            ActivityCanvasSticker.this.stickerFileStore.writePackFiles(packIdentifier, packName, trayFile, ActivityCanvasSticker.this.stickerDatabase.getStickers(stickerPackId, packIdentifier));
                            dialog.dismiss();
                            // The next screen opens after 400 ms, and this activity then finishes,
                            // so back does not return to the canvas.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(ActivityCanvasSticker.this, StickerPackActivity.class);
                                    intent.putExtra("NEWPACKCRAETED", true);
                                    intent.putExtra("CRAETENEWPACK", false);
                                    ActivityCanvasSticker.this.startActivity(intent);
                                    ActivityCanvasSticker.this.finish();
                                }
                            }, 400);
                            return;
                        }
                        Toast.makeText(ActivityCanvasSticker.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        // Any exception is printed and swallowed, and the dialog stays shown.
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
            return;
        }
        try {
            // The existing pack's name, id, tray file, published flag and identifier all come from
            // the launching intent; a missing id defaults to 0.
            String pack_name = getIntent().getStringExtra("name");
            long stickerPackId = getIntent().getLongExtra("id", 0);
            String tray_image_file = getIntent().getStringExtra("tray_image");
            boolean published = getIntent().getBooleanExtra("published", false);
            String packIdentifier = getIntent().getStringExtra("pack_identifier");
            this.stickerDatabase.insertSticker(stickerPackId, saveStickerFile(packIdentifier, createSquareBitmap(trimTransparent(finalBitmap), 512)), "");
            // Old pack files are removed before being rewritten from the full sticker list with
            // the existing tray file.
            this.stickerFileStore.deletePackFiles(packIdentifier);
            this.stickerFileStore.writePackFiles(packIdentifier, pack_name, tray_image_file, this.stickerDatabase.getStickers(stickerPackId, packIdentifier));
            Intent intent = new Intent(this, StickerPackActivity.class);
            // The same pack extras are passed on, plus showAd, so StickerPackActivity opens on
            // this pack.
            intent.putExtra("showAd", true);
            intent.putExtra("id", stickerPackId);
            intent.putExtra("name", pack_name);
            intent.putExtra("tray_image", tray_image_file);
            intent.putExtra("published", published);
            intent.putExtra("pack_identifier", packIdentifier);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            // Failures are only printed, and the activity stays open with the drawing.
            e.printStackTrace();
        }
    }

    public Bitmap scaleToHeight(Bitmap img, int height) {
        // Width follows the height's ratio: 300x1000 scaled to height 512 gives round(0.3 * 512) =
        // 154.
        return Bitmap.createScaledBitmap(img, Math.round(((((float) img.getWidth()) / ((float) img.getHeight())) * ((float) height))), height, true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivStroke:
                // Toggles the width bar; any state other than GONE, INVISIBLE included, hides it.
                if (this.strokeWidthBar.getVisibility() == View.GONE) {
                    this.strokeWidthBar.setVisibility(View.VISIBLE);
                    return;
                } else {
                    this.strokeWidthBar.setVisibility(View.GONE);
                    return;
                }
            case R.id.ivUndo:
                this.canvas.undo();
                return;
            case R.id.ivRedo:
                this.canvas.redo();
                return;
            case R.id.ivEraser:
                // DrawingState.isPainting records which mode is active: the eraser paints with the
                // background color and hides the picker, and switching back restores the picker's
                // current color.
                if (DrawingState.isPainting) {
                    DrawingState.isPainting = false;
                    this.colorPicker.setVisibility(View.GONE);
                    this.canvas.setPaintStrokeColor(android.support.v4.content.ContextCompat.getColor(this, R.color.canvas_bg_color));
                    return;
                }
                DrawingState.isPainting = true;
                this.colorPicker.setVisibility(View.VISIBLE);
                this.canvas.setPaintStrokeColor(this.colorPicker.getColor());
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and initViews must run before
        // setListeners attaches to them.
        setContentView(R.layout.activity_canvas_sticker);
        initViews();
        initIntentData();
        setListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sticker_text, menu);
        // The menu resource is shared, and its delete item is hidden on this screen.
        menu.findItem(R.id.item_delete).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home goes back and the save item exports; in every case the superclass handler's result
        // is returned.
        if (itemId != android.R.id.home) {
            if (itemId == R.id.itemSaveTextSticker) {
                exportSticker();
            }
        } else {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
