/*
 * Lists the stored sticker packs from the database in a vertical RecyclerView. For each pack it
 * handles two actions: opening the pack in StickerPackActivity, with its fields passed as extras,
 * or sending it to WhatsApp once it has at least three stickers. The create button opens
 * StickerPackActivity in its new-pack mode. Back shows a ready interstitial ad first; otherwise it
 * restarts LauncherActivity in a fresh task.
 */
package com.caldelia.textstickermaker.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.caldelia.textstickermaker.R;
import com.caldelia.textstickermaker.adapters.StickerPackListAdapter;
import com.caldelia.textstickermaker.models.StickerPack;

import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView packsView;
    private List<StickerPack> packs;
    private Button createPackButton;
    /**
     * Positions arrive from the adapter and index into packs, the same list given to the adapter,
     * so the two must stay in step.
     */
    class PackClickListener implements StickerPackListAdapter.OnPackClickListener{
        @Override
        public void openStickerPack(int position) {
            // These extra keys must match the ones StickerPackActivity.setupStickers reads.
            Intent intent=new Intent(MainActivity.this,StickerPackActivity.class);
            intent.putExtra("tray_image", packs.get(position).getTrayImage());
            intent.putExtra("name", packs.get(position).getName());
            intent.putExtra("id", packs.get(position).getId());
            intent.putExtra("pack_identifier", packs.get(position).getIdentifier());
            intent.putExtra("published", packs.get(position).isPublished());
            startActivity(intent);
        }

        @Override
        public void publishPack(int position) {
            long packId=packs.get(position).getId();
            String packIdentifier=packs.get(position).getIdentifier();
            String packName= packs.get(position).getName();
            // Stickers are counted from the database at the moment of the click, not from anything
            // the adapter holds.
            List stickers=stickerDatabase.getStickers(packId, packIdentifier);
            // With fewer than three stickers a message is shown instead. StickerPackActivity
            // enforces the same minimum.
            if(stickers.size()>=3) {
                addPackToWhatsApp(packIdentifier, packName, 1000);
            }
            else{
                Toast.makeText(MainActivity.this, R.string.minimum_message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setClickListeners() {
        createPackButton.setOnClickListener(this);
    }

    private void setupPacksList() {
        getSupportActionBar().setTitle("Sticker packs");
        // Sets shown_rating every time the list is built. apply writes the change asynchronously.
        prefsEditor.putBoolean("shown_rating",true);
        prefsEditor.apply();
        packs=stickerDatabase.getAllPacks();
        packsView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        packsView.setLayoutManager(layoutManager);
        packsView.setAdapter(new StickerPackListAdapter(MainActivity.this,packs,new PackClickListener()));
    }

    private void findViews() {
        packsView=(RecyclerView)findViewById(R.id.packs);
        createPackButton=(Button)findViewById(R.id.btnCreateNewStickerPack);
    }

    @Override
    public void onBackPressed() {
        // When an interstitial is ready it is shown, and the listener clears the ready flag once
        // it is dismissed. That press stays on this screen, so the next press takes the else
        // branch.
        if(AdManager.interstitialReady) {
            AdManager.interstitialAd.show();
            AdManager.interstitialAd.setAdListener(new com.facebook.ads.AbstractAdListener() {
                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    super.onInterstitialDismissed(ad);
                    AdManager.interstitialReady = false;
                }
            });
        }else{
            // NEW_TASK combined with CLEAR_TASK empties the current task, leaving the launcher as
            // its only activity.
            startActivity(new Intent(MainActivity.this, LauncherActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnCreateNewStickerPack:
                // The CRAETENEWPACK extra switches StickerPackActivity into its create layout,
                // where no pack is loaded.
                startActivity(new Intent(MainActivity.this,StickerPackActivity.class).putExtra("CRAETENEWPACK",true));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViews();
        setupPacksList();
        setClickListeners();
    }
}
