/*
 * A drop-down settings menu shown under an anchor view, with a sound toggle, a feedback entry and
 * an entry that opens MoreActivity. The constructor inflates the layout, binds the views and sets
 * the sound indicator from the stored "sound_enabled" flag, which defaults to true. It then wraps
 * the view in a focusable PopupWindow. Each click handler performs its action and closes the
 * popup.
 */
package com.zaldavex.photoeditorpro.ui.main.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.settings.MoreActivity;

import defaultpackage.Analytics2;
import defaultpackage.EventBusHolder;
import defaultpackage.FeedbackHelper;
import defaultpackage.SaveCounter;
import defaultpackage.SoundToggleEvent;

public class SettingMenuPopup {
    private Context context;
    private PopupWindow popupWindow;
    @Bind(R.id.a6f) ImageView mSoundSwitch;

    public SettingMenuPopup(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.setting_menu_popup, null);
        ButterKnife.bind(this, view);
        mSoundSwitch.setSelected(SaveCounter.getBoolean("sound_enabled", true));
        // The popup is focusable, so it takes key events and is dismissed by a touch outside it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    private Context getContext(){
        return this.context;
    }
    @OnClick(R.id.a6d)void onSoundClicked() {
        // Only the indicator and the posted SoundToggleEvent change here; nothing in this method
        // writes the stored sound flag.
        mSoundSwitch.setSelected(!mSoundSwitch.isSelected());
        EventBusHolder.getInstance().post(new SoundToggleEvent());
        dismiss();
    }

    @OnClick(R.id.a6h)void onFeedbackClicked() {
        FeedbackHelper.startFeedback(getContext());
        dismiss();
        Analytics2.logEvent("campage_more_feedback");
    }

    @OnClick(R.id.a6k)void onStoreClicked() {
        // The context is cast to Activity for the transition, so this popup must be created with
        // an Activity context.
        Intent intent = new Intent(getContext(), MoreActivity.class);
        getContext().startActivity(intent);
        ((Activity)getContext()).overridePendingTransition(R.anim.m,R.anim.l);
        dismiss();
        Analytics2.logEvent("campage_more_about");
    }

    public void dismiss() {
        // The null check lets dismiss be called at any time without failing.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
