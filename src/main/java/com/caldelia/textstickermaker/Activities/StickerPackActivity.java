/*
 * Shows one sticker pack as a three-column grid. From here the user can add a sticker, remove a
 * single sticker, delete the whole pack, or send the pack to WhatsApp. The CRAETENEWPACK extra
 * selects between two modes. Create mode shows only the create button. Normal mode takes the pack
 * from intent extras, or from the newest database pack when NEWPACKCRAETED is set, and loads its
 * stickers. Each removal keeps the database and the pack's files in agreement, and the pack fields
 * held here are forwarded to whichever sticker editor replaces this screen.
 */
package com.caldelia.textstickermaker.Activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caldelia.textstickermaker.R;
import com.caldelia.textstickermaker.adapters.StickerAdapter2;
import com.caldelia.textstickermaker.models.Sticker;
import com.caldelia.textstickermaker.models.StickerPack;

import java.util.List;

public class StickerPackActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout createStickerLayout, addToWhatsappLayout;
    private List<Sticker> stickers;
    RecyclerView stickersView;
    private String packName;
    private long packId;
    private String packIdentifier;
    private boolean published;
    /**
     * True in create mode, and forwarded to the editors as is_tray_image.
     */
    boolean isTrayImage;
    private String trayImage;


    /**
     * Both choices forward the same pack extras to their editor and finish this screen. In create
     * mode those fields are still Java defaults: null strings, id 0 and published false.
     */
    private void showCreateStickerDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(StickerPackActivity.this);
        builder.setTitle("Select");
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.crop_selection_dialog, null);
        builder.setView(dialogView);
        LinearLayout textStickerLayout=dialogView.findViewById(R.id.llText);
        LinearLayout canvasDrawLayout=dialogView.findViewById(R.id.llPencilDraw);
        textStickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(StickerPackActivity.this,ActivityTextSticker.class);
                intent.putExtra("name", packName);
                intent.putExtra("id", packId);
                intent.putExtra("pack_identifier", packIdentifier);
                intent.putExtra("published", published);
                intent.putExtra("tray_image", trayImage);
                intent.putExtra("is_tray_image", isTrayImage);
                startActivity(intent);
                finish();
            }
        });
        canvasDrawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(StickerPackActivity.this,ActivityCanvasSticker.class);
                intent.putExtra("name", packName);
                intent.putExtra("id", packId);
                intent.putExtra("pack_identifier", packIdentifier);
                intent.putExtra("published", published);
                intent.putExtra("tray_image", trayImage);
                intent.putExtra("is_tray_image", isTrayImage);
                startActivity(intent);
                finish();
            }
        });
        builder.show();
    }

    private void setupStickers() {
        // In the extras branch, a missing id extra reads as 0 and a missing name as null.
        if(!getIntent().getBooleanExtra("NEWPACKCRAETED",false)) {
            trayImage = getIntent().getStringExtra("tray_image");
            packName = getIntent().getStringExtra("name");
            packId = getIntent().getLongExtra("id", 0);
            packIdentifier = getIntent().getStringExtra("pack_identifier");
            published = getIntent().getBooleanExtra("published", false);
        }else{
            // NEWPACKCRAETED means a pack was just created, so the newest pack in the database is
            // used instead of extras.
            StickerPack pack = stickerDatabase.getLatestPack();
            trayImage = pack.getTrayImage();
            packName = pack.getName();
            packId = pack.getId();
            packIdentifier = pack.getIdentifier();
            published = pack.isPublished();

        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(packName);
        // The same list object goes to the adapter, so the removals below change what the grid
        // shows.
        stickers=stickerDatabase.getStickers(packId,packIdentifier);
        final StickerAdapter2 adapter=new StickerAdapter2(this,stickers);
        stickersView.setAdapter(adapter);
        adapter.setOnStickerRemoveListener(new StickerAdapter2.OnStickerRemoveListener() {
            @Override
            public void onStickerRemove(final int i) {
                AlertDialog.Builder builder = new AlertDialog.Builder(StickerPackActivity.this);
                builder.setTitle("Remove");
                builder.setNegativeButton("cancel", null);
                builder.setPositiveButton("remove", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int w) {
                        try {
                            Log.d("Sticker Studio","Index: "+i);
                            Log.d("Sticker Studio","Sticker id: "+stickers.get(i).getId());
                            // Order matters. The row is deleted by the sticker's id before the
                            // list loses index i. The pack's files are then deleted and rewritten
                            // from the shortened list, so the files match the database.
                            stickerDatabase.deleteSticker(stickers.get(i).getId());
                            stickers.remove(i);
                            stickerFileStore.deletePackFiles(packIdentifier);
                            stickerFileStore.writePackFiles(packIdentifier, packName, trayImage, stickers);
                            adapter.notifyItemRemoved(i);
                            adapter.notifyDataSetChanged();
                            // Removing the last sticker also deletes the pack row and its files,
                            // then returns to the pack list, so no empty pack remains.
                            if(stickers.size()==0){
                                stickerDatabase.deletePack(packId);
                                stickerFileStore.deletePackFiles(packIdentifier);
                                startActivity(new Intent(StickerPackActivity.this,MainActivity.class));
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.show();
            }

        });
    }

    private void setupLayout() {
        // MainActivity's create button sets CRAETENEWPACK, which selects create mode here.
        isTrayImage=getIntent().getBooleanExtra("CRAETENEWPACK",false);
        stickersView.setHasFixedSize(true);
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        stickersView.setLayoutManager(layoutManager);
        // Create mode skips loading, so stickers stays null. The WhatsApp button is hidden in that
        // mode, so onClick never reaches its size check.
        if(!isTrayImage) {
            setupStickers();
            addToWhatsappLayout.setVisibility(View.VISIBLE);
        }
        else{
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Create Sticker Pack");
            addToWhatsappLayout.setVisibility(View.GONE);
        }
    }

    private void setClickListeners() {
        createStickerLayout.setOnClickListener(this);
        addToWhatsappLayout.setOnClickListener(this);
    }

    private void findViews() {
        createStickerLayout=(LinearLayout) findViewById(R.id.llCreateSticker);
        stickersView=(RecyclerView)findViewById(R.id.stickers);
        addToWhatsappLayout=(LinearLayout)findViewById(R.id.llAddToWhatsapp);
    }

    @Override
    public void onBackPressed() {
        // If MainActivity is already in this task, CLEAR_TOP removes this screen and anything
        // above it. Otherwise a new MainActivity is started on top.
        startActivity(new Intent(StickerPackActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llCreateSticker:
                showCreateStickerDialog();
                break;
            case R.id.llAddToWhatsapp:
                // The same three-sticker minimum that MainActivity checks before publishing.
                if (stickers.size() >= 3) {
                    try {
                        addPackToWhatsApp(packIdentifier, packName, 1000);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else{
                    Toast.makeText(this, R.string.minimum_message, Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickerpack);
        findViews();
        setupLayout();
        setClickListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_stickerpack, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.remove) {
            try {
                // Deletes the files, then the pack's sticker rows, then the pack row. An exception
                // stops the sequence and leaves this screen open.
                stickerFileStore.deletePackFiles(packIdentifier);
                stickerDatabase.deleteStickersOfPack(packId);
                stickerDatabase.deletePack(packId);
                startActivity(new Intent(StickerPackActivity.this,MainActivity.class));
                finish();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(item.getItemId() == android.R.id.home){
            // The up arrow behaves the same way as back.
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
