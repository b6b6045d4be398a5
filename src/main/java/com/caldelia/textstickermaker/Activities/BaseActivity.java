/*
 * Shared base for the sticker screens. On creation it opens the sticker database, the file store
 * and a private preferences file, sends an empty update to the sticker content provider, and
 * starts a background task that loads every pack and syncs each one. Subclasses read the public
 * fields set here, so they must call super.onCreate before using them. addPackToWhatsApp passes a
 * pack to WhatsApp with an action intent, and the answer comes back to the calling activity under
 * the request code it supplied.
 */
package com.caldelia.textstickermaker.Activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.facebook.soloader.SoLoader;
import com.caldelia.textstickermaker.R;
import com.caldelia.textstickermaker.WhatsApp.StickerPackLoader;
import com.caldelia.textstickermaker.WhatsApp.StickerPackSyncer;
import com.caldelia.textstickermaker.models.WhatsAppStickerPack;
import com.caldelia.textstickermaker.storage.StickerDatabase;
import com.caldelia.textstickermaker.storage.StickerFileStore;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity
{
    public StickerFileStore stickerFileStore;
    public StickerDatabase stickerDatabase;
    public SharedPreferences prefs;
    /**
     * Created once in onCreate and shared with subclasses. Edits take effect only after a subclass
     * calls apply or commit on it.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Asks WhatsApp to add the pack. The authority must match the one used in onCreate.
     */
    public void addPackToWhatsApp(String packIdentifier, String name, int requestCode) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        // Callers pass the pack's identifier string here, not its numeric database id.
        intent.putExtra("sticker_pack_id", packIdentifier);
        intent.putExtra("sticker_pack_authority", "com.caldelia.textstickermaker.stickercontentprovider");
        intent.putExtra("sticker_pack_name", name);
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException ignored) {
            // If no installed app handles the action, a toast is the only outcome and no activity
            // result is delivered.
            Toast.makeText(this, R.string.error_adding_sticker_pack, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Result pair: on success the first element is null and the second is the pack list. On
     * failure the second element is null and the first holds a message, which can itself be null
     * when a caught throwable had no message.
     */
    private class PackLoadTask extends AsyncTask<Void, Void, Pair<String , ArrayList<WhatsAppStickerPack>>> {
        @SuppressLint("StaticFieldLeak")
        private Context context;
        private PackLoadTask(Context context) {
            this.context = context;
        }
        @Override
        protected Pair<String , ArrayList<WhatsAppStickerPack>> doInBackground(Void... voids) {
            try {
                if (this.context == null) {
                    return new Pair<>("could not fetch sticker packs", null);
                }
                ArrayList<WhatsAppStickerPack> stickerPackArrayList = StickerPackLoader.loadStickerPacks(context);
                // An empty list is reported as a failure, so a successful result never carries an
                // empty list.
                if (stickerPackArrayList.size() == 0) {
                    return new Pair<>("could not find any packs", null);
                }
                // Packs are synced one after another. The first sync that throws skips the
                // remaining packs and jumps to the catch.
                for (WhatsAppStickerPack stickerPack : stickerPackArrayList) {
                    StickerPackSyncer.syncStickerPack(context, stickerPack);
                }
                return new Pair<>(null, stickerPackArrayList);
            } catch (Throwable throwable) {
                Log.e("EntryActivity", "error fetching sticker packs", throwable);
                return new Pair<>(throwable.getMessage(), null);
            }
        }

        /**
         * Called from onPostExecute, so it runs on the UI thread with the pair built in
         * doInBackground.
         */
        protected void onPacksLoaded(Pair<String , ArrayList<WhatsAppStickerPack>> result) {

        }
        @Override
        protected void onPostExecute(Pair<String , ArrayList<WhatsAppStickerPack>> result) {
            onPacksLoaded(result);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stickerDatabase=new StickerDatabase(this);
        stickerFileStore=new StickerFileStore(this);
        prefs=getSharedPreferences("stickerstudio", Context.MODE_PRIVATE);
        prefsEditor=prefs.edit();
        // An update with null values is sent to the provider's root URI before the pack load
        // starts.
        getContentResolver().update(new Uri.Builder().scheme("content").authority("com.caldelia.textstickermaker.stickercontentprovider").build(), null, null, null);
        // Each activity extending this class starts its own load every time its onCreate runs.
        new PackLoadTask(BaseActivity.this).execute();
        try{
            // An init failure is only printed, so the activity still finishes creating.
            SoLoader.init(this, 0);
        }catch(Exception e){
            e.printStackTrace();
        }

    }
}
