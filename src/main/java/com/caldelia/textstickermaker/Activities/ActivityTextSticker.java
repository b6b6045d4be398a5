/*
 * Provides the screen where a user builds one sticker on a FrameLayout canvas from text views and
 * drawable images, styles the selected text, then renders the canvas to a bitmap and stores it in
 * a sticker pack. onCreate wires everything through findViews, setupLayout and
 * setupClickListeners, and from then on the button, list and touch callbacks drive the work. The
 * selection lives in selectedStickerIndex and selectedStickerType: type 0 means the index points
 * into textStickers, type 1 into imageStickerViews, and -1 means nothing is selected. After each
 * state change supportInvalidateOptionsMenu rebuilds the menu from isAddingText, isStickerTabOpen
 * and selectedStickerType. Saving goes through saveSticker and saveAndOpenPack, which trims the
 * capture, centres it in squares and writes it through the inherited stickerDatabase and
 * stickerFileStore.
 */
package com.caldelia.textstickermaker.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caldelia.textstickermaker.R;
import com.caldelia.textstickermaker.Views.ColorSeekBar;
import com.caldelia.textstickermaker.adapters.FontAdapter;
import com.caldelia.textstickermaker.adapters.PatternAdapter;
import com.caldelia.textstickermaker.adapters.StickerAdapter;
import com.caldelia.textstickermaker.listeners.StickerTextListener;
import com.caldelia.textstickermaker.listeners.TextTouchListener;
import com.caldelia.textstickermaker.utility.RecyclerItemClickSupport;
import com.caldelia.textstickermaker.utility.StickerCatalog;
import com.caldelia.textstickermaker.utility.TextStickerItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the click listener for every tool button and the canvas, as the item-click listener for
 * the font and pattern lists, and as the StickerTextListener given to TextTouchListener. Only
 * onTextFocusChanged does work among the four StickerTextListener callbacks.
 */
public class ActivityTextSticker extends BaseActivity implements View.OnClickListener, StickerTextListener, RecyclerItemClickSupport.RecyclerItemClickListener
{

    /**
     * Both counters are incremented before use, so text sticker ids start at 1001 and image
     * sticker ids at 2001. Being static, they keep counting across instances of this activity in
     * the same process.
     */
    public  static int     textStickerIdCounter   = 1000;
    public static int     imageStickerIdCounter  = 2000;
    public static int     stickerIdUnused;
    MenuItem deleteMenuItem;
    MenuItem saveMenuItem;
    HorizontalScrollView  stickerCategoryScroll;
    SeekBar               textSizeSeekBar;
    ColorSeekBar          colorPicker;
    TextView              stickerButton;
    TextView              addTextButton;
    TextView              fontPatternButton;
    TextView              textColorButton;
    TextView              textStyleButton;
    TextView              textSizeButton;
    TextView              emojiStickerButton;
    TextView              roseStickerButton;
    TextView              birthdayStickerButton;
    TextView              loveStickerButton;
    TextView              sportStickerButton;
    EditText              addTextEditText;
    FrameLayout           stickerContainer;
    /**
     * The image view most recently added by addImageSticker.
     */
    ImageView             lastImageSticker;
    ImageView             smokeOverlayView;
    View                  addTextView;
    /**
     * The text view most recently added or clicked. addImageSticker sets it to null, and the
     * colour picker changes text only while it is non-null.
     */
    TextView selectedTextView;
    Typeface              currentTypeface;
    FontAdapter           fontAdapter;
    PatternAdapter        patternAdapter;
    private StickerAdapter stickerAdapter;
    LinearLayout          textStickerControllerLayout;
    LinearLayout          bottomRecyclerLayout;
    /**
     * Id of the last view selected through onTextFocusChanged.
     */
    int                   lastSelectedViewId;
    /**
     * Read from the "is_tray_image" intent extra. When true, saveAndOpenPack asks for a name and
     * creates a new pack; otherwise the sticker goes into the pack described by the intent.
     */
    boolean               isTrayImage;
    RecyclerView          stickerRecyclerView;
    RecyclerView          fontRecyclerView;
    RecyclerView          patternRecyclerView;
    private TextTouchListener stickerTouchListener;
    /**
     * Font list entries: "default" at position 0, then the names from StickerCatalog.fonts.
     */
    ArrayList<String>     fontNames              = new ArrayList<>();
    ArrayList<Integer>    patternResIds          = new ArrayList<>();
    ArrayList<Integer>    stickerResIds          = new ArrayList<>();
    /**
     * Image and text stickers sit in separate lists. selectedStickerIndex is an index into
     * whichever list selectedStickerType names.
     */
    ArrayList<ImageView>  imageStickerViews      = new ArrayList<>();
    ArrayList<TextStickerItem> textStickers           = new ArrayList<>();
    /**
     * True while the add-text overlay is on screen. It decides what back does and whether the save
     * item shows the done icon and adds text instead of saving.
     */
    private boolean       isAddingText           = false;
    /**
     * -1 when no sticker has been chosen yet. The clear*Selection methods reset only the type, not
     * this index.
     */
    int                   selectedStickerIndex   = -1;
    /**
     * 0 for text, 1 for image, -1 for none. The delete menu item is shown only when this is not
     * -1.
     */
    int                   selectedStickerType    = -1;
    /**
     * While the sticker grid is open the save menu item is hidden.
     */
    private boolean                 isStickerTabOpen       = false;
    Boolean                         stickerFlag            = false;
    RelativeLayout                  mainLayout;

    /**
     * Attached to the overlay's EditText in openAddText, so the keyboard's Done key acts like the
     * save menu item in add-text mode.
     */
    TextView.OnEditorActionListener editorActionListener   = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
        {
            // Returning true consumes the action; other actions return false and keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                // Text that is empty after trimming only raises a toast, and the overlay stays
                // open for another try.
                if (addTextEditText.getText().toString().trim().length() <= 0)
                {
                    Toast.makeText(getApplicationContext() , "Please enter data" , Toast.LENGTH_SHORT).show();
                    return true;
                }
                else
                {
                    // Same steps as the save menu item while adding text: create the sticker,
                    // clear the field, hide the keyboard, close the overlay.
                    addTextSticker(addTextEditText.getText().toString().trim());
                    addTextEditText.setText("");
                    UiHelper.hideKeyboard(getApplicationContext(), addTextEditText);
                    closeAddText();
                    return true;
                }
            }
            return false;
        }
    };

    // Crops transparent columns and rows from all four sides.
    private  Bitmap trimBitmap(Bitmap bitmap)
    {
        // These defaults are kept if the scans below find no opaque pixel.
        int right = bitmap.getWidth() - 1;
        int bottom = bitmap.getHeight() - 1;
        // Pixels are stored row by row, so pixel (x, y) is at index width * y + x. In a 4-wide
        // bitmap, (2, 1) is at 4 * 1 + 2 = 6. Only an int of exactly 0 counts as empty, so a pixel
        // with zero alpha but a non-zero colour still counts as content.
        int[] pixels = new int[(bitmap.getWidth() * bitmap.getHeight())];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        // leftmost non-transparent column
        int left = 0;
        // Scans columns left to right, each from top to bottom. The labelled break leaves both
        // loops at the first non-zero pixel. If none is found, left ends equal to the width.
        leftLoop:
        while (left < bitmap.getWidth())
        {
            for (int y = 0; y < bitmap.getHeight(); y++)
            {
                if (pixels[(bitmap.getWidth() * y) + left] != 0)
                {
                    break leftLoop;
                }
            }
            left++;
        }

        int top = 0;
        // Scans rows from the top down, each left to right, and stops at the first row that holds
        // a non-zero pixel.
        topLoop:
        while (true)
        {
            if (top >= bitmap.getHeight())
            {
                // With no non-transparent row at all, top and left fall back to 0 instead of
                // staying at the height and width.
                top = 0;
                left = 0;
                break;
            }
            for (int x = 0; x < bitmap.getWidth(); x++)
            {
                if (pixels[(bitmap.getWidth() * top) + x] != 0)
                {
                    break topLoop;
                }
            }
            top++;
        }

        // Scans columns from the right and only checks rows from top down, since the rows above
        // top are known to be empty. Example: content filling (3,4) to (6,7) in a 10x10 bitmap
        // gives left 3 and top 4, then right 6.
        rightLoop:
        for (int x = bitmap.getWidth() - 1; x >= 0; x--)
        {
            for (int y = bitmap.getHeight() - 1; y >= top; y--)
            {
                if (pixels[(bitmap.getWidth() * y) + x] != 0)
                {
                    right = x;
                    break rightLoop;
                }
            }
        }

        // Finds the lowest row with content, again stopping at top. For the same example bottom
        // becomes 7, so the crop is 6 - 3 + 1 = 4 wide and 7 - 4 + 1 = 4 high.
        bottomLoop:
        for (int y = bitmap.getHeight() - 1; y >= top; y--)
        {
            for (int x = bitmap.getWidth() - 1; x >= 0; x--)
            {
                if (pixels[(bitmap.getWidth() * y) + x] != 0)
                {
                    bottom = y;
                    break bottomLoop;
                }
            }
        }
        // A fully transparent bitmap leaves left and top at 0, right and bottom at the last
        // column and row, so it comes back uncropped. right and bottom are inclusive ends.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * Creates a text view on the canvas, registers it in textStickers and makes it the only
     * selected sticker, showing the text tools.
     */
    private void addTextSticker(String text)
    {
        // A new sticker starts centred at its natural size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        selectedTextView = new TextView(this);
        selectedTextView.setText(text);
        selectedTextView.setTextColor(Color.BLACK);
        selectedTextView.setTextSize(40.0f);
        selectedTextView.setGravity(Gravity.CENTER);

        // The single shared TextTouchListener handles touch for every sticker, text and image
        // alike.
        selectedTextView.setOnTouchListener(stickerTouchListener);
        // A plain click only changes which text view the colour picker edits. Borders and the
        // selection index change through onTextFocusChanged.
        selectedTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                selectedTextView = (TextView) view;
            }
        });


        stickerContainer.addView(selectedTextView, layoutParams);

        // Incremented before setId, so the first text sticker gets id 1001. onTextFocusChanged
        // matches stickers by this id.
        textStickerIdCounter++;
        selectedTextView.setId(textStickerIdCounter);
        // Stores font position 0, which matches the "default" font entry, together with the colour
        // the picker currently reports.
        textStickers.add(new TextStickerItem(selectedTextView, text, 0, colorPicker.getColor()));

        // The new item is last in the list, so it becomes the selected index.
        selectedStickerIndex = textStickers.size() - 1;

        // Both clears remove every border and set the type to -1. That is why the border for the
        // new view and type 0 are applied after them.
        clearTextSelection();
        clearImageSelection();
        selectedTextView.setBackgroundResource(R.drawable.border);
        UiHelper.hideViews(stickerButton);
        UiHelper.showViews(textColorButton, fontPatternButton, textSizeButton, textStyleButton, colorPicker, bottomRecyclerLayout);
        selectedStickerType = 0;

        // Moves the font list back to entry 0 to match the new sticker's default typeface.
        fontRecyclerView.scrollToPosition(0);
        fontAdapter.setSelectedPosition(0);
        if (selectedStickerIndex != -1) {
            colorPicker.setColorBarPosition(0);
        } else {
            int position = colorPicker.getColorPosition(textStickers.get(selectedStickerIndex).getTextColor());
            colorPicker.setColorBarPosition(position);
        }
    }

    // Draws the bitmap, scaled down to fit if needed, centred on a transparent square of the given size.
    private Bitmap centerBitmapInSquare(Bitmap bitmap, int size) {
        Bitmap createBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // Width is checked first, and the height check runs on the result. Example, 200x100 into
        // 96: scaleToWidth gives 96x48, and the height already fits.
        if (bitmap.getWidth() > size) {
            bitmap = scaleToWidth(bitmap, size);
        }
        if (bitmap.getHeight() > size) {
            bitmap = scaleToHeight(bitmap, size);
        }
        // Offsets use integer division before the float cast. For 96x48 in a 96 square the bitmap
        // is drawn at (0, 24).
        canvas.drawBitmap(bitmap, (float) ((size - bitmap.getWidth()) / 2), (float) ((size - bitmap.getHeight()) / 2), null);
        return createBitmap;
    }




    /**
     * Adds a square image view centred on the canvas, selects it as type 1 and closes the sticker
     * grid.
     */
    private void addImageSticker(int drawableId)
    {
        // Width and height both come from the sticker_height_width integer resource and are passed
        // to the LayoutParams as pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getResources().getInteger(R.integer.sticker_height_width), getResources().getInteger(R.integer.sticker_height_width));
        layoutParams.gravity = Gravity.CENTER;

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(drawableId);
        imageView.setOnTouchListener(this.stickerTouchListener);


        // Incremented before setId, so the first image sticker gets id 2001.
        imageStickerIdCounter++;
        imageView.setId(imageStickerIdCounter);
        imageStickerViews.add(imageView);
        lastImageSticker = imageView;

        // Cleared so colour picker changes no longer reach a text sticker while an image is
        // selected.
        selectedTextView = null;
        stickerContainer.addView(imageView, layoutParams);
        // Closes the category strip and grid and brings back the tool bar that openers of the grid
        // hid.
        UiHelper.hideViews(stickerCategoryScroll, stickerRecyclerView);
        UiHelper.showViews(textStickerControllerLayout, bottomRecyclerLayout);
        clearImageSelection();
        clearTextSelection();
        imageView.setBackgroundResource(R.drawable.border);
        // The new image is last in imageStickerViews. The type is set after the clears because
        // both reset it to -1.
        selectedStickerIndex = imageStickerViews.size() - 1;
        selectedStickerType = 1;
    }


    /**
     * Must run after setContentView. Every other method reads these fields.
     */
    private void findViews()
    {
        stickerContainer = (FrameLayout) findViewById(R.id.rlMainContainer);
        mainLayout = (RelativeLayout) findViewById(R.id.rlMain);
        colorPicker = (ColorSeekBar) findViewById(R.id.csbColorPicker);
        fontRecyclerView = (RecyclerView) findViewById(R.id.rvFonts);
        patternRecyclerView = (RecyclerView) findViewById(R.id.rvPattern);
        smokeOverlayView = (ImageView) findViewById(R.id.ivSmokeOver);
        addTextButton = (TextView) findViewById(R.id.tvAddText);
        fontPatternButton = (TextView) findViewById(R.id.tvFontPattern);
        textStickerControllerLayout = (LinearLayout) findViewById(R.id.llTextStickerControler);
        stickerCategoryScroll = (HorizontalScrollView) findViewById(R.id.hsvForStickerCategory);
        stickerButton = (TextView) findViewById(R.id.tvSticker);
        emojiStickerButton = (TextView) findViewById(R.id.tvEmojiSticker);
        birthdayStickerButton = (TextView) findViewById(R.id.tvHappyBirthDaySticker);
        loveStickerButton = (TextView) findViewById(R.id.tvLoveSticker);
        roseStickerButton = (TextView) findViewById(R.id.tvRoseSticker);
        sportStickerButton = (TextView) findViewById(R.id.tvSportSticker);
        stickerRecyclerView = (RecyclerView) findViewById(R.id.rvStickerRecyclerView);
        textStyleButton = (TextView) findViewById(R.id.tvTextStyle);
        textColorButton = (TextView) findViewById(R.id.tvTextColor);
        textSizeButton = (TextView) findViewById(R.id.tvTextSIZE);
        textSizeSeekBar = (SeekBar) findViewById(R.id.sbTextSize);
        bottomRecyclerLayout = (LinearLayout) findViewById(R.id.llBottomRecylerControler);
    }


    /**
     * Sets up the lists and reads the tray flag. It must run before any sticker is added, because
     * both add methods read stickerTouchListener, which is created here.
     */
    private void setupLayout()
    {
        getSupportActionBar().setTitle("Create Text Sticker");
        fontRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fontRecyclerView.setHasFixedSize(true);
        patternRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        patternRecyclerView.setHasFixedSize(true);
        setupFontList();
        setupPatternList();
        setupStickerGrid();
        RecyclerItemClickSupport.attach(fontRecyclerView).setOnItemClickListener(this);
        RecyclerItemClickSupport.attach(patternRecyclerView).setOnItemClickListener(this);
        // Defaults to false when the extra is missing, which sends saves to the existing-pack
        // path.
        isTrayImage = getIntent().getBooleanExtra("is_tray_image", false);
        mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color));

        stickerTouchListener = new TextTouchListener(this);
    }

    /**
     * Routes every tool button and the canvas itself to onClick, and hooks up the colour picker
     * and the size slider.
     */
    private void setupClickListeners()
    {

        fontPatternButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textColorButton.setOnClickListener(this);
        textStyleButton.setOnClickListener(this);
        emojiStickerButton.setOnClickListener(this);
        birthdayStickerButton.setOnClickListener(this);
        loveStickerButton.setOnClickListener(this);
        roseStickerButton.setOnClickListener(this);
        sportStickerButton.setOnClickListener(this);
        stickerContainer.setOnClickListener(this);
        textSizeButton.setOnClickListener(this);
        setupColorPicker();

        // The progress value goes straight to setTextSize, which treats it as sp. The tvTextSIZE
        // handler sets the starting progress in sp as well.
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Writes to textStickers at selectedStickerIndex. The slider is opened from
                    // the size button, which is shown only alongside a text selection.
                    textStickers.get(selectedStickerIndex).getTextView().setTextSize(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Removes the add-text overlay, restores the title and rebuilds the menu so the save item goes
     * back to its Save state.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    private void closeAddText()
    {

        isAddingText = false;
        supportInvalidateOptionsMenu();
        getSupportActionBar().setTitle("Create Text Sticker");
        mainLayout.removeView(addTextView);
        UiHelper.hideKeyboard(getApplicationContext(), addTextEditText);
        mainLayout.invalidate();
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void openAddText()
    {
        supportInvalidateOptionsMenu();
        getSupportActionBar().setTitle("Add Text");
        isAddingText = true;
        addTextView = getLayoutInflater().inflate(R.layout.layout_add_text, null);
        mainLayout.addView(addTextView);
        // Raises the overlay above the canvas and tool bars inside mainLayout.
        addTextView.bringToFront();
        addTextEditText = (EditText) addTextView.findViewById(R.id.edtAddText);
        addTextEditText.requestFocus();
        addTextEditText.performClick();
        // Done on the keyboard is handled by editorActionListener.
        addTextEditText.setOnEditorActionListener(editorActionListener);
        UiHelper.showKeyboard(getApplicationContext(), addTextEditText);

    }

    /**
     * The negative button, labelled discard, leaves for StickerPackActivity and finishes this
     * screen. The positive button has no listener, so it only closes the dialog and the work is
     * kept.
     */
    private void showDiscardDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.discard_dialog_title));
        builder.setMessage(getResources().getString(R.string.discard_dialog_msg));
        builder.setNegativeButton(getResources().getString(R.string.discard_dialog_btn_discard), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                dialogInterface.dismiss();
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing StickerPackActivity and finishes the
                // activities above it.
                startActivity(new Intent(ActivityTextSticker.this, StickerPackActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
        builder.setPositiveButton(android.R.string.no, null);
        builder.show();
    }

    /**
     * Fills a four-column grid, starting with the birthday category.
     */
    private void setupStickerGrid() {
        this.stickerResIds = StickerCatalog.getBirthdayStickers();
        this.stickerRecyclerView.setHasFixedSize(true);
        this.stickerRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        this.stickerRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.stickerAdapter = new StickerAdapter(this, this.stickerResIds);
        this.stickerRecyclerView.setAdapter(this.stickerAdapter);
        Log.i("SIZE", "SIZE:" + StickerCatalog.stickerList.size());
    }

    /**
     * Public entry point for a chosen drawable. It adds the sticker, marks the grid as closed and
     * rebuilds the menu so the save item comes back.
     */
    public void onImageStickerSelected(int drawableId)
    {
        UiHelper.hideViews(stickerRecyclerView);
        addImageSticker(drawableId);
        isStickerTabOpen = false;
        supportInvalidateOptionsMenu();
    }

    /**
     * Removes the border from every text sticker and sets the type to -1. selectedStickerIndex is
     * left unchanged.
     */
    private void clearTextSelection()
    {
        selectedStickerType = -1;
        for (int i = 0; i < textStickers.size(); i++) {
            this.textStickers.get(i).getTextView().setBackground(null);
        }
        supportInvalidateOptionsMenu();
    }

    /**
     * Same as clearTextSelection, but for the image stickers.
     */
    private void clearImageSelection()
    {
        selectedStickerType = -1;
        for (int i = 0; i < this.imageStickerViews.size(); i++) {
            this.imageStickerViews.get(i).setBackground(null);
        }
        supportInvalidateOptionsMenu();
    }

    /**
     * Clearing first lets the list be rebuilt without duplicates. Because "default" is prepended,
     * list position p loads StickerCatalog.fonts[p - 1].
     */
    private void setupFontList() {
        if (this.fontNames.size() > 0) {
            this.fontNames.clear();
        }
        this.fontNames.add("default");
        for (int i = 0; i < StickerCatalog.fonts.length; i++) {
            this.fontNames.add(StickerCatalog.fonts[i]);
        }
        this.fontAdapter = new FontAdapter(this, this.fontNames);
        this.fontRecyclerView.setAdapter(this.fontAdapter);
        RecyclerItemClickSupport.attach(this.fontRecyclerView).setOnItemClickListener(this);
    }

    /**
     * No entry is prepended here, so list position p is StickerCatalog.patterns[p]. applyPattern
     * treats position 0 as "no pattern".
     */
    private void setupPatternList() {
        if (this.patternResIds.size() > 0) {
            this.patternResIds.clear();
        }
        for (int i = 0; i < StickerCatalog.patterns.length; i++) {
            this.patternResIds.add(StickerCatalog.patterns[i]);
        }
        this.patternAdapter = new PatternAdapter(this, this.patternResIds);
        this.patternRecyclerView.setAdapter(this.patternAdapter);
        RecyclerItemClickSupport.attach(this.patternRecyclerView).setOnItemClickListener(this);
    }

    /**
     * Colour changes reach only the selected text sticker, and only while selectedTextView is
     * non-null and an index has been set.
     */
    private void setupColorPicker()
    {
        colorPicker.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener()
        {
            @Override
            public void onColorChange(int barPosition, int alphaPosition, int color)
            {
                if (selectedTextView != null && selectedStickerIndex != -1)
                {
                    // Any pattern shader is removed first, because a shader on the paint would
                    // otherwise override the plain colour.
                    textStickers.get(selectedStickerIndex).getTextView().getPaint().setShader(null);
                    textStickers.get(selectedStickerIndex).getTextView().setTextColor(color);
                    // The colour is also stored in the item, so it can be read back later.
                    textStickers.get(selectedStickerIndex).setTextColor(color);

                }
            }
        });
    }

    /**
     * Captures the canvas as a bitmap and passes it on to be stored. It stops with a toast when
     * both sticker lists are empty.
     */
    private void saveSticker()
    {
        if (imageStickerViews.size() <= 0 && textStickers.size() <= 0)
        {
            UiHelper.showToast(getApplicationContext(), "please create sticker");
            return;
        }
        // Selection borders are removed first, so they don't appear in the captured image.
        clearTextSelection();
        clearImageSelection();
        // The bitmap matches the container's current size, so the container must already be laid
        // out with a non-zero size.
        Bitmap createBitmap = Bitmap.createBitmap(stickerContainer.getWidth(), stickerContainer.getHeight(), Bitmap.Config.ARGB_8888);
        // Builds a drawing cache of the container, copies it onto the new bitmap, then disables
        // and destroys the cache.
        stickerContainer.setDrawingCacheEnabled(true);
        stickerContainer.buildDrawingCache();
        new Canvas(createBitmap).drawBitmap(stickerContainer.getDrawingCache(), 0.0f, 0.0f, null);
        stickerContainer.setDrawingCacheEnabled(false);
        stickerContainer.destroyDrawingCache();
        saveAndOpenPack(this.isTrayImage, createBitmap);
    }

    /**
     * Keeps the aspect ratio. Example: 300x150 scaled to width 96 gives a height of round(150/300
     * * 96) = 48.
     */
    public Bitmap scaleToWidth(Bitmap bitmap, int width) {
        return Bitmap.createScaledBitmap(bitmap, width, Math.round((((float) bitmap.getHeight()) / ((float) bitmap.getWidth())) * ((float) width)), true);
    }

    /**
     * Writes the bitmap as WEBP at quality 48 to
     * files/packs/<packIdentifier>/sticker<seconds>.webp, creating folders as needed. Errors are
     * only printed, and the file name is returned either way.
     */
    public String saveStickerImage(String packIdentifier, Bitmap bitmap) {
        File file = new File(getFilesDir() + "/packs", packIdentifier);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name uses the current time in whole seconds.
        File file2 = new File(file, "sticker" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + ".webp");
        try {
            if (!file2.exists()) {
                file2.createNewFile();
            }
            try (OutputStream fileOutputStream = new FileOutputStream(file2)) {
                bitmap.compress(Bitmap.CompressFormat.WEBP, 48, fileOutputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file2.getName();
    }

    /**
     * Writes the tray icon as PNG under the same pack folder. The quality argument is ignored for
     * PNG, which is lossless. Errors are only printed, and the name is returned either way.
     */
    public String saveTrayImage(String packIdentifier, String packName, Bitmap bitmap) {
        File file = new File(getFilesDir() + "/packs", packIdentifier);
        if (!file.exists()) {
            file.mkdirs();
        }
        // A path separator in the pack name is replaced, so the tray stays in the pack folder.
        File file2 = new File(file, "tray_" + packName.replace(File.separatorChar, '_') + ".png");
        try {
            if (!file2.exists()) {
                file2.createNewFile();
            }
            try (OutputStream fileOutputStream = new FileOutputStream(file2)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file2.getName();
    }

    /**
     * Applies the typeface to the text sticker at selectedStickerIndex and refreshes the font list
     * so its highlight redraws.
     */
    public void setTypeface(Typeface typeface)
    {
        currentTypeface = typeface;
        textStickers.get(this.selectedStickerIndex).getTextView().setTypeface(typeface);
        fontAdapter.notifyDataSetChanged();
    }




    /**
     * Tells the font and pattern lists apart by recycler id. Other ids are ignored.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View view) {
        switch (recyclerView.getId()) {
            case R.id.rvFonts:
                // Position 0 maps to a null typeface, which is the default. Position 3, for
                // example, loads "fonts/" + fontNames.get(3), which is StickerCatalog.fonts[2].
                setTypeface(position == 0 ? null : Typeface.createFromAsset(getAssets(), "fonts/" + fontNames.get(position)));
                if (selectedStickerIndex != -1) {
                    // The font position is stored in the item, so onTextFocusChanged can restore
                    // the list highlight when this sticker is selected again.
                    textStickers.get(selectedStickerIndex).setFontPosition(position);
                }
                fontAdapter.setSelectedPosition(position);
                return;
            // Applies the pattern, then moves the adapter's highlight to the tapped entry.
            case R.id.rvPattern:
                applyPattern(position);
                patternAdapter.setSelectedPosition(position);
                return;
            default:
                return;
        }
    }

    /**
     * No action on this callback.
     */
    @Override
    public void onStateChanged(boolean z)
    {
    }

    // With a tray image a new pack is created through the name dialog; otherwise the sticker is added to the pack passed in the intent.
    public void saveAndOpenPack(boolean enableTray, final Bitmap bitmapToSave) {
        if (enableTray) {
            // The dialog asks for the new pack's name. Nothing is saved until its save button is
            // pressed with a non-empty name.
            final Dialog dialog = new Dialog(this);
            // This must be requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_new_pack);
            final EditText nameEdt = (EditText) dialog.findViewById(R.id.nameEdt);
            ((Button) dialog.findViewById(R.id.save_pack)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String name = nameEdt.getText().toString();
                        if (name.isEmpty()) {
                            Toast.makeText(ActivityTextSticker.this, R.string.name_message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The pack identifier is "pack" followed by the current time in seconds.
                        String identifier = "pack" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                        long packInsertResult = stickerDatabase.insertPack(identifier, name);
                        // A result above 0 is treated as the new pack's row id and is used for
                        // both the tray update and the sticker insert.
                        if (packInsertResult > 0) {
                            // Each image is trimmed and then centred: the tray in a 96-pixel
                            // square and the sticker in a 512-pixel square, both taken from the
                            // same capture.
                            String trayImageName = saveTrayImage(identifier, name, centerBitmapInSquare(trimBitmap(bitmapToSave), 96));
                            stickerDatabase.updateTrayImage(packInsertResult, trayImageName);
                            stickerDatabase.insertSticker(packInsertResult, saveStickerImage(identifier, centerBitmapInSquare(trimBitmap(bitmapToSave), 512)), "");
                            // Pack files are written from the sticker list read back from the
                            // database, so they include the sticker just inserted.
                            stickerFileStore.writePackFiles(identifier, name, trayImageName, stickerDatabase.getStickers(packInsertResult, identifier));
                            dialog.dismiss();

                            // StickerPackActivity is started 400 ms after the dialog is dismissed,
                            // with extras that mark a newly created pack.
                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Intent intent = new Intent(ActivityTextSticker.this, StickerPackActivity.class);
                                    intent.putExtra("NEWPACKCRAETED" ,true);
                                    intent.putExtra("CRAETENEWPACK" ,false);
                                    startActivity(intent);
                                    finish();
                                }
                            } ,400);

                            return;
                        }
                        // Reached only when insertPack returns 0 or less. The dialog stays open.
                        Toast.makeText(ActivityTextSticker.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
            return;
        }
        // Adds the sticker to the pack described by the intent extras. The pack id defaults to 0
        // if the "id" extra is missing.
        try {
            String name = getIntent().getStringExtra("name");
            long packId = getIntent().getLongExtra("id", 0);
            String trayImage = getIntent().getStringExtra("tray_image");
            boolean isPublished = getIntent().getBooleanExtra("published", false);
            String packIdentifier = getIntent().getStringExtra("pack_identifier");
            stickerDatabase.insertSticker(packId, saveStickerImage(packIdentifier, centerBitmapInSquare(trimBitmap(bitmapToSave), 512)), "");
            // The pack's files are deleted and written again from the database, so they list the
            // new sticker.
            stickerFileStore.deletePackFiles(packIdentifier);
            stickerFileStore.writePackFiles(packIdentifier, name, trayImage, stickerDatabase.getStickers(packId, packIdentifier));

            // The pack's own fields are passed back, along with showAd, so StickerPackActivity can
            // show the same pack.
            final Intent intent = new Intent(this, StickerPackActivity.class);
            intent.putExtra("showAd", true);
            intent.putExtra("id", packId);
            intent.putExtra("name", name);
            intent.putExtra("tray_image", trayImage);
            intent.putExtra("published", isPublished);
            intent.putExtra("pack_identifier", packIdentifier);
            startActivity(intent);
            finish();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Keeps the aspect ratio. Example: 100x200 scaled to height 96 gives a width of round(100/200
     * * 96) = 48.
     */
    public Bitmap scaleToHeight(Bitmap bitmap, int height) {
        return Bitmap.createScaledBitmap(bitmap, Math.round((((float) bitmap.getWidth()) / ((float) bitmap.getHeight())) * ((float) height)), height, true);
    }


    /**
     * Applies a pattern to the text sticker at selectedStickerIndex by putting a shader on its
     * paint.
     */
    public void applyPattern(int position)
    {
        // Position 0 removes the shader, shows the colour picker again and hides the pattern list,
        // so the text goes back to its plain colour.
        if (position == 0)
        {
            textStickers.get(selectedStickerIndex).getTextView().getPaint().setShader(null);
            // Setting the same text again makes the view redraw with the changed paint.
            textStickers.get(selectedStickerIndex).getTextView().setText(textStickers.get(selectedStickerIndex).getTextView().getText());
            colorPicker.setVisibility(View.VISIBLE);
            patternRecyclerView.setVisibility(View.GONE);
        }
        else
        {
            colorPicker.setVisibility(View.GONE);
            // The pattern drawable is decoded and tiled with REPEAT on both axes across the
            // glyphs. The colour picker is hidden because its colour would not show under the
            // shader.
            textStickers.get(selectedStickerIndex).getTextView().getPaint().setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(), patternResIds.get(position)), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            textStickers.get(selectedStickerIndex).getTextView().setText(textStickers.get(selectedStickerIndex).getTextView().getText());
        }
        patternAdapter.notifyDataSetChanged();
    }

    /**
     * Checks run in a fixed order: close the overlay, then close the sticker grid, then close the
     * text tools, then leave at once if the canvas is empty, and otherwise ask before discarding.
     */
    @Override
    public void onBackPressed()
    {
        if (isAddingText)
        {
            closeAddText();
        }
        else if (stickerRecyclerView.getVisibility() == View.VISIBLE)
        {
            stickerCategoryScroll.setVisibility(View.GONE);
            textStickerControllerLayout.setVisibility(View.VISIBLE);
            stickerRecyclerView.setVisibility(View.GONE);
            isStickerTabOpen = false;
            supportInvalidateOptionsMenu();
        }
        else if (fontPatternButton.getVisibility() == View.VISIBLE)
        {
            clearImageSelection();
            clearTextSelection();
            // Deselects everything and returns the tool bar to its two entry buttons.
            UiHelper.hideViews(fontRecyclerView, patternRecyclerView, textSizeButton , textSizeSeekBar , stickerRecyclerView, textStyleButton, fontPatternButton, textColorButton, stickerCategoryScroll, colorPicker);
            UiHelper.showViews(addTextButton, stickerButton);
        }
        else if (imageStickerViews.size() <= 0 && textStickers.size() <= 0) {
            // An existing StickerPackActivity instance is reused and the activities above it are finished.
            startActivity(new Intent(this, StickerPackActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        } else {
            showDiscardDialog();
        }
    }

    /**
     * Dispatches by view id. Tapping the empty canvas deselects every sticker and hides all tools.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Stickers are child views of this container, so this case runs only when the tap is
            // not handled by a sticker.
            case R.id.rlMainContainer:
                clearTextSelection();
                clearImageSelection();
                UiHelper.hideViews(fontRecyclerView, patternRecyclerView, textSizeSeekBar,  stickerRecyclerView, textStyleButton, textSizeButton, fontPatternButton, textColorButton, stickerCategoryScroll, colorPicker);
                UiHelper.showViews(addTextButton, stickerButton);
                return;
            case R.id.tvAddText:
                clearImageSelection();
                clearTextSelection();
                openAddText();
                return;
            // Emoji and the other category buttons replace stickerResIds and tell the adapter to
            // refresh.
            case R.id.tvEmojiSticker :
                stickerResIds.clear();
                stickerResIds = StickerCatalog.getEmojiStickers();
                stickerAdapter.notifyDataSetChanged();
                break;
            // Opens the grid only when it is hidden, so a second tap does nothing. Closing happens
            // through back or by choosing a sticker.
            case R.id.tvSticker:
                if (stickerRecyclerView.getVisibility() == View.GONE)
                {
                    isStickerTabOpen = true;
                    clearImageSelection();
                    clearTextSelection();
                    supportInvalidateOptionsMenu();
                    textStickerControllerLayout.setVisibility(View.GONE);
                    stickerCategoryScroll.setVisibility(View.VISIBLE);
                    bottomRecyclerLayout.setVisibility(View.GONE);
                    stickerRecyclerView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case R.id.tvTextStyle:
                // The style, colour and size buttons each open their own panel and hide the
                // others. A second tap on the same button hides every panel.
                if (fontRecyclerView.getVisibility() == View.GONE)
                {
                    UiHelper.showViews(fontRecyclerView);
                    UiHelper.hideViews(patternRecyclerView, textSizeSeekBar, colorPicker);
                    return;
                }
                else
                {
                    UiHelper.hideViews(patternRecyclerView, textSizeSeekBar, colorPicker, fontRecyclerView);
                    return;
                }
            case R.id.tvFontPattern :
                if (patternRecyclerView.getVisibility() == View.GONE)
                {
                    UiHelper.showViews(patternRecyclerView);
                    UiHelper.hideViews(fontRecyclerView, colorPicker ,textSizeSeekBar);
                    return;
                }
                else
                {
                    UiHelper.showViews(patternRecyclerView);
                    UiHelper.hideViews(fontRecyclerView, colorPicker, patternRecyclerView , textSizeSeekBar);
                    return;
                }
            case R.id.tvTextColor:
                if (colorPicker.getVisibility() == View.GONE)
                {
                    UiHelper.showViews(colorPicker);
                    UiHelper.hideViews(patternRecyclerView, fontRecyclerView , textSizeSeekBar);
                    return;
                }
                else
                {
                    UiHelper.hideViews(patternRecyclerView, fontRecyclerView, textSizeSeekBar,  colorPicker);
                    return;
                }
            // Seeds the slider from the selected text sticker's current size before showing it.
            case R.id.tvTextSIZE:
                if (textSizeSeekBar.getVisibility() == View.GONE)
                {
                    // The slider works in sp and getTextSize() gives pixels.
                    textSizeSeekBar.setProgress(Math.round(textStickers.get(selectedStickerIndex).getTextView().getTextSize() / getResources().getDisplayMetrics().scaledDensity));
                    UiHelper.showViews(textSizeSeekBar);
                    UiHelper.hideViews(patternRecyclerView, fontRecyclerView, colorPicker);
                    return;
                }
                else
                {
                    UiHelper.hideViews(patternRecyclerView, textSizeSeekBar, colorPicker, fontRecyclerView);
                    return;
                }

            // Birthday is also the category the grid starts with.
            case R.id.tvHappyBirthDaySticker:
                stickerResIds.clear();
                this.stickerResIds = StickerCatalog.getBirthdayStickers();
                this.stickerAdapter.notifyDataSetChanged();
                return;
            case R.id.tvLoveSticker:
                stickerResIds.clear();
                this.stickerResIds = StickerCatalog.getLoveStickers();
                this.stickerAdapter.notifyDataSetChanged();
                return;
            case R.id.tvRoseSticker:
                stickerResIds.clear();
                this.stickerResIds = StickerCatalog.getRoseStickers();
                this.stickerAdapter.notifyDataSetChanged();
                return;
            case R.id.tvSportSticker:
                stickerResIds.clear();
                this.stickerResIds = StickerCatalog.getSportStickers();
                this.stickerAdapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }

    /**
     * The three setup calls must run in this order: views first, then adapters and the touch
     * listener, then listeners that use both.
     */
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_text_sticker);

        findViews();
        setupLayout();
        setupClickListeners();
    }

    /**
     * Runs again after every supportInvalidateOptionsMenu, so the menu always reflects the current
     * state fields.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_sticker_text, menu);
        saveMenuItem = menu.findItem(R.id.itemSaveTextSticker);
        deleteMenuItem = menu.findItem(R.id.item_delete);
        // In add-text mode the save item shows the done icon and its press adds the text.
        // Otherwise it saves the sticker.
        if (isAddingText)
        {
            saveMenuItem.setIcon(R.drawable.done);

        }
        else
        {
            saveMenuItem.setTitle("Save");
        }
        deleteMenuItem.setVisible(false);
        // Save is hidden while the sticker grid is open.
        if (isStickerTabOpen)
        {
            saveMenuItem.setVisible(false);
        }
        else
        {
            saveMenuItem.setVisible(true);
        }
        deleteMenuItem.setVisible(false);

        // Delete is shown only while a sticker is selected.
        if (selectedStickerType != -1)
        {
            deleteMenuItem.setVisible(true);
        }
        else
        {
            deleteMenuItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles delete, save and the home button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.item_delete:
                // Removes the selected view from the canvas and its entry from the list that
                // selectedStickerType names. The other stickers keep their ids.
                if (selectedStickerType != -1) {
                    if (selectedStickerType == 0) {
                        stickerContainer.removeView(textStickers.get(selectedStickerIndex).getTextView());
                        textStickers.remove(selectedStickerIndex);
                    } else if (selectedStickerType == 1) {
                        stickerContainer.removeView(imageStickerViews.get(selectedStickerIndex));
                        imageStickerViews.remove(selectedStickerIndex);
                    }
                    // After a delete nothing is selected, the entry buttons return and the menu is
                    // rebuilt without the delete item.
                    selectedStickerType = -1;
                    UiHelper.showViews(stickerButton, addTextButton, bottomRecyclerLayout);
                    UiHelper.hideViews(textColorButton, textSizeSeekBar,  textSizeButton, fontPatternButton, textSizeButton, textStyleButton, colorPicker);
                    supportInvalidateOptionsMenu();

                    break;
                }
                break;
            case R.id.itemSaveTextSticker:
                // In add-text mode the save item does the same as the keyboard's Done key.
                if (isAddingText)
                {
                    if (addTextEditText.getText().toString().trim().length() <= 0)
                    {
                        UiHelper.showToast(getApplicationContext(), "Please enter data !");
                    }
                    else {
                        addTextSticker(addTextEditText.getText().toString().trim());
                        addTextEditText.setText("");
                        UiHelper.hideKeyboard(getApplicationContext(), addTextEditText);
                        closeAddText();
                    }
                }
                else
                {
                    saveSticker();
                }
                break;
            // The home button follows the same steps as the system back button.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Selects the touched sticker. The whole block is skipped when the view already has a
     * background, which is the border of a selected sticker.
     */
    @Override
    public void onTextFocusChanged(View view)
    {
        if (view.getBackground() == null)
        {
            // Compares ids against every text sticker: the match gets the border, becomes the
            // selection and is raised to the front, while every other text sticker loses its
            // border.
            for (int i = 0; i < textStickers.size(); i++)
            {
                if (view.getId() == textStickers.get(i).getTextView().getId())
                {
                    textStickers.get(i).getTextView().setBackgroundResource(R.drawable.border);
                    selectedStickerIndex = i;
                    lastSelectedViewId = textStickers.get(i).getTextView().getId();
                    selectedStickerType = 0;
                    supportInvalidateOptionsMenu();
                    UiHelper.hideViews(stickerButton);
                    UiHelper.showViews(textColorButton, fontPatternButton, textSizeButton, textStyleButton, bottomRecyclerLayout);
                    textStickers.get(i).getTextView().bringToFront();
                    textStickers.get(i).getTextView().invalidate();

                    // Restores the font list highlight and scroll position from the position
                    // stored when this sticker's font was last chosen.
                    fontAdapter.setSelectedPosition(textStickers.get(selectedStickerIndex).getFontPosition());
                    fontRecyclerView.scrollToPosition(textStickers.get(selectedStickerIndex).getFontPosition());
                }
                else
                {
                    textStickers.get(i).getTextView().setBackground(null);
                }
            }
            // The same pass over image stickers. A match shows the image tool set, with the
            // text-only buttons hidden.
            for (int i = 0; i < imageStickerViews.size(); i++) {
                if (view.getId() == imageStickerViews.get(i).getId()) {
                    imageStickerViews.get(i).setBackgroundResource(R.drawable.border);
                    selectedStickerIndex = i;
                    UiHelper.showViews(stickerButton, addTextButton, this.bottomRecyclerLayout);
                    UiHelper.hideViews(textColorButton, textSizeSeekBar , fontPatternButton, textSizeButton, textStyleButton, colorPicker);
                    lastSelectedViewId = imageStickerViews.get(i).getId();
                    selectedStickerType = 1;
                    supportInvalidateOptionsMenu();
                    imageStickerViews.get(i).bringToFront();
                    imageStickerViews.get(i).invalidate();
                } else {
                    imageStickerViews.get(i).setBackground(null);
                }
            }
        }
    }


    /**
     * No action on this callback.
     */
    @Override
    public void onTextRemoved(View view)
    {
    }

    /**
     * No action on this callback.
     */
    @Override
    public void onTextHoldAndMove(View view)
    {
    }

    /**
     * No action on this callback.
     */
    @Override
    public void onRemoveHold(View view)
    {
    }

}
