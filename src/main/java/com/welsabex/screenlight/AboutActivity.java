/*
 * Shows the about screen: a column of tappable rows built by addItem (a toast, the app's store
 * page, a web page, copying a fixed text to the clipboard) and a radio group that reads and writes
 * the fade duration "SPD" in the "common" preferences, which LightActivity.fadeIn reads on its
 * next start. Leaving by back or the exit label finishes this screen and schedules the process to
 * end through LightActivity.exitProcess.
 */
package com.welsabex.screenlight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

public class AboutActivity extends Activity {

    /**
     * Super is not called; LightActivity already finished itself when it opened this screen, so
     * going back ends the whole app instead of returning to the light.
     */
    @Override
    public void onBackPressed() {
        finish();
        LightActivity.exitProcess();
    }

    /**
     * Row container; it is assigned before the first addItem call, which would otherwise throw on
     * a null list.
     */
    public LinearLayout itemList;
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.about);
        ((TextView)findViewById(R.id.tv_app_name)).setText(getString(R.string.app_name) + " - V1.1.0");
        findViewById(R.id.tv_exit).setOnClickListener(v -> onBackPressed());
        itemList = findViewById(R.id.list);
        addItem(getString(R.string.item_update),view -> {
            showToast(getString(R.string.gzh_update, "示例频道"));
        });
        addItem(getString(R.string.item_grade), view -> {
            openMarket();
        });
        addItem(getString(R.string.item_site), view -> {
            openUrl("https://site.example");
        });
        addItem(getString(R.string.item_gzh) + "示例频道", view -> {
            // Clipboard failures are swallowed, so the confirmation toast only appears when the
            // copy succeeded.
            try {
                ((ClipboardManager)getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, "示例频道"));
                showToast(getString(R.string.has_copy, "示例频道"));
            }catch (Exception ignored){}
        });
        SharedPreferences sp = getSharedPreferences("common", Context.MODE_PRIVATE);
        // The 3000 ms default must match the one in LightActivity.fadeIn so both screens agree
        // when nothing is saved yet.
        long spd = sp.getLong("SPD" , 3000);
        RadioGroup spg = findViewById(R.id.spd);
        // Each radio button's tag holds its duration in milliseconds as text; a stored value
        // matching none of the three tags leaves no button checked.
        if(spd == Long.parseLong((String)findViewById(R.id.spd1).getTag())){
            spg.check(R.id.spd1);
        }else if(spd == Long.parseLong((String)findViewById(R.id.spd2).getTag())) {
            spg.check(R.id.spd2);
        }else if(spd == Long.parseLong((String)findViewById(R.id.spd3).getTag())) {
            spg.check(R.id.spd3);
        }
        // The listener is attached after the initial check, so restoring the selection does not
        // write it back; each change is saved asynchronously with apply.
        spg.setOnCheckedChangeListener((group, checkedId) -> sp.edit().putLong("SPD", Long.parseLong((String)findViewById(checkedId).getTag())).apply());
    }

    /**
     * 增加条目
     * @param text 标题
     */
    public void addItem(String text, View.OnClickListener clickListener){
        View view = View.inflate(this, R.layout.item, null);
        view.setOnClickListener(clickListener);
        ((TextView)view.findViewById(R.id.tv_title)).setText(text);
        // With no listener the arrow is made INVISIBLE rather than GONE, so it keeps its space and
        // the row keeps its width.
        if(clickListener == null) view.findViewById(R.id.img_enter).setVisibility(View.INVISIBLE);
        itemList.addView(view);
    }

    public void showToast(CharSequence c){
        // The application context keeps the toast independent of this activity, which may finish
        // right after showing it.
        Toast.makeText(getApplicationContext(), c, Toast.LENGTH_LONG).show();
    }

    /**
     * If no app handles the first store link, startActivity throws and a second store scheme is
     * tried; only when both fail does the user see the no-store toast.
     */
    public void openMarket(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id="+this.getPackageName()));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try{
            startActivity(intent);
        }catch (Exception ex) {
            try{
                intent.setData(Uri.parse("mstore:http://app.meizu.com/phone/apps/"+this.getPackageName()));
                startActivity(intent);
            }catch (Exception ignored){
                showToast(getString(R.string.no_store));
            }
        }
    }

    /**
     * Unlike openMarket, a failed launch here is ignored with no message to the user.
     */
    public void openUrl(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try{
            startActivity(intent);
        }catch (Exception ignored){}
    }

}
