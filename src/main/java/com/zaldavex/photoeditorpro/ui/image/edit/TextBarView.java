/*
 * A text-editing toolbar with four parts: a radio group of color swatches, a toggle that cycles
 * four style modes, a horizontal font list, and a full-screen input window that is added straight
 * to the WindowManager. A color pick or a style change is merged in notifyStyleChanged into a text
 * color and a background color. That pair goes to TextBarListener together with the radio id and
 * the mode. A font click either sends a Typeface or starts a download, and confirming the input
 * window sends the typed string. initialize() must run after inflation and before the reset,
 * restore or click paths, because it creates fontList, fontAdapter and styleToggle.
 */
package com.zaldavex.photoeditorpro.ui.image.edit;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ox.graffiti.ColorRadioButton;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import android.widget.EditText;
import com.zaldavex.photoeditorpro.widget.HRecyclerView;
import com.zaldavex.photoeditorpro.widget.MultiToggleImageButton;

import defaultpackage.AppContext;
import defaultpackage.Analytics2;
import defaultpackage.DisplayUtils;
import defaultpackage.DownloadManager;
import defaultpackage.FontListAdapter;
import defaultpackage.FontManager;
import defaultpackage.ItemClickHelper;
import defaultpackage.KeyboardUtil;

import java.util.List;

/**
 * Acts as the listener for both its own color RadioGroup and the font list's item clicks, so
 * selection events from both arrive here.
 */
public class TextBarView extends RelativeLayout implements RadioGroup.OnCheckedChangeListener, ItemClickHelper.OnItemClickListener {
    public EditText inputEditText; //输入生效的CustimizeEditText
    private RadioGroup fontGroup;
    private HRecyclerView fontList;
    private MultiToggleImageButton styleToggle;
    /**
     * Always kept in 0..3 by the toggle's modulo; restoreState stores whatever it is given.
     */
    private int styleMode = 0; //0 字色 1 描边 2 背景 3 透明
    /**
     * ARGB of the last checked ColorRadioButton, starting as opaque white; in mode 1 it decides
     * which of the two stroke color pairs is used.
     */
    private int selectedColor = 0xFFFFFFFF; // 描边的时候 字色存在
    private final String[] paletteColors = {"#bb0000", "#e93f2d", "#ff6e3f", "#ffb939", "#fdff2b",
            "#c4ff30", "#77e118", "#00b300", "#00d47f",
            "#00f3d4", "#00b2f4", "#0078f2", "#0035c3",
            "#00238c", "#4c4eff", "#965aff", "#d181ff",
            "#ff9eff", "#ff6c97", "#e73f57", "#60608c",
            "#000000", "#3c3c3c", "#999999", "#ffffff",
            "#feff9d"};
    private FontListAdapter fontAdapter;
    private FrameLayout inputContainer;
    private WindowManager windowManager;
    private TextBarListener listener;
    /**
     * Built once on the first showInputWindow call and reused for every later add.
     */
    private WindowManager.LayoutParams layoutParams;
    private ImageView cancelButton;
    private ImageView confirmButton;
    private Context context;

    public TextBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TextBarView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Must be called once the child views exist, since setupContent looks them up by id and builds
     * the adapter that later methods dereference without null checks.
     */
    public void initialize() {
        setupContent();
    }

    private void setupContent() {
        setBackgroundResource(R.drawable.de);
        fontGroup = (RadioGroup) findViewById(R.id.y8);
        fontList = (HRecyclerView) findViewById(R.id.z5);
        fontAdapter = new FontListAdapter();
        // The adapter keeps this list, and restoreState and onItemClick index into it by position.
        List<StoreOnlineBean> list = FontManager.getInstance().getFonts();
        fontAdapter.setItems(list);
        fontList.setAdapter(fontAdapter);
        // The helper turns adapter item clicks into onItemClick calls on this view.
        ItemClickHelper clickHelper = new ItemClickHelper(fontList, fontAdapter);
        clickHelper.setOnItemClickListener(this);
        fontAdapter.setListener(clickHelper);
        fontGroup.setOnCheckedChangeListener(this);
        styleToggle = (MultiToggleImageButton) findViewById(R.id.z4);
        styleToggle.setStateIcons(new int[]{
                R.drawable.t1, R.drawable.t4,
                R.drawable.l9, R.drawable.ky
        });
        styleToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 0→1→2→3→0, for example 3 + 1 = 4 and 4 % 4 = 0, and the toggle icon
                // follows the new state.
                styleMode++;
                styleMode = styleMode % 4;
                styleToggle.setState(styleMode);
                // Passes -1 instead of a radio id, so the listener gets the current color restyled
                // under the new mode.
                notifyStyleChanged(-1);
            }
        });
    }

    /**
     * The WindowManager, the inflated container and the layout params are created only on the
     * first call and reused afterwards. A null content is shown as empty text, and the caret is
     * placed after the last character.
     */
    public void showInputWindow(String currentContent) {
        if (windowManager == null) {
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        if (inputContainer == null) {
            inputContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.g9, null, false);
            cancelButton = (ImageView) inputContainer.findViewById(R.id.f_);
            confirmButton = (ImageView) inputContainer.findViewById(R.id.a0p);
            inputEditText = (EditText) inputContainer.findViewById(R.id.a6b);
            inputEditText.requestFocus();
            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);
            // One listener serves three views, told apart by id; a tap on the container itself,
            // outside both buttons, dismisses like cancel.
            OnClickListener listener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.f_) { // 取消
                        if (inputContainer.getParent() != null) {
                            KeyboardUtil.hideKeyboard(AppContext.getContext(), inputEditText);
                            hideInputWindow();
                        }
                    } else if (v.getId() == R.id.a0p) { // 确定
                        if (TextBarView.this.listener != null) {
                            // The text is delivered before the keyboard closes and whether or not
                            // the window is still attached.
                            TextBarView.this.listener.onTextConfirmed(inputEditText.getText().toString());
                        }
                        KeyboardUtil.hideKeyboard(AppContext.getContext(), inputEditText);
                        if (inputContainer.getParent() != null) {
                            hideInputWindow();
                        }
                    } else { // 外界区域
                        if (inputContainer.getParent() != null) {
                            KeyboardUtil.hideKeyboard(AppContext.getContext(), inputEditText);
                            hideInputWindow();
                        }
                    }
                }
            };
            cancelButton.setOnClickListener(listener);
            confirmButton.setOnClickListener(listener);
            inputContainer.setOnClickListener(listener);
        }
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            layoutParams.format = PixelFormat.RGBA_8888;
            // FLAG_NOT_TOUCH_MODAL lets touches outside this window's bounds reach the windows
            // behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.alpha = 1.0f;
            // Keeps the soft keyboard hidden on window entry and resizes the window when the
            // keyboard appears; showKeyboard below opens it explicitly.
            layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

        }

        //set content
        if (currentContent == null) {
            currentContent = "";
        }
        inputEditText.setText(currentContent);
        inputEditText.setSelection(currentContent.length());

        // WindowManager rejects adding a view that is already attached, so a second call while the
        // window is open only refreshes the text.
        if (inputContainer.getParent() == null) {
            windowManager.addView(inputContainer, layoutParams);
        }

        KeyboardUtil.showKeyboard(AppContext.getContext(), inputEditText);
    }

    /**
     * Removal runs 200 ms later on this view's message queue; any exception from removeView, such
     * as when the view is already detached, is ignored.
     */
    private void hideInputWindow() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    windowManager.removeView(inputContainer);

                } catch (Exception e) {
                }

            }
        }, 200);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // RadioGroup reports -1 when its check is cleared, so only a real selection updates the
        // color.
        if (checkedId > 0) {
            // Every radio child is assumed to be a ColorRadioButton.
            selectedColor = ((ColorRadioButton) group.findViewById(checkedId)).getColor();
            notifyStyleChanged(checkedId);
        }
    }

    /**
     * Maps styleMode and selectedColor to the pair sent out. For example, mode 1 with white gives
     * black text on white, while mode 1 with red #bb0000 gives white text on red. Mode 0 leaves
     * the background at 0, and modes 2 and 3 take their background from color resources.
     */
    private void notifyStyleChanged(int checkedId) {
        int textColor = 0;
        int backgroundColor = 0;
        switch (styleMode) {
            case 0: //字色
                textColor = selectedColor;
                break;
            case 1: //描边
                if (selectedColor == 0xFFFFFFFF) {
                    textColor = 0xFF000000;
                    backgroundColor = selectedColor;
                } else {
                    textColor = 0xFFFFFFFF;
                    backgroundColor = selectedColor;
                }
                break;
            case 2: //背景色
                textColor = selectedColor;
                backgroundColor = AppContext.getContext().getResources().getColor(R.color.er);
                break;
            case 3: //透明
                textColor = selectedColor;
                backgroundColor = AppContext.getContext().getResources().getColor(R.color.eq);
                break;
        }

        if (listener != null) {
            listener.onStyleChanged(textColor, backgroundColor, checkedId, styleMode);
        }
    }

    public void setTextBarListener(TextBarListener listener) {
        this.listener = listener;
    }

    /**
     * The second radio child, index 1, is checked 250 ms after the view is shown, and only when
     * select is true.
     */
    public void setVisibilityAndSelect(int visibility, boolean select) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && select) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fontGroup != null) {
                        fontGroup.check(fontGroup.getChildAt(1).getId());
                    }
                }
            }, 250);
        }
    }

    /**
     * Returns to mode 0, checks radio child 1 or 0 depending on the flag, scrolls the swatch strip
     * and the font list back to the start, and highlights font 0.
     */
    public void resetState(boolean selectFirstColor) {
        styleMode = 0;
        if (styleToggle != null) {
            styleToggle.setState(styleMode);
        }
        if (fontGroup != null) {
            if (selectFirstColor) {
                fontGroup.check(fontGroup.getChildAt(1).getId());
            } else {
                fontGroup.check(fontGroup.getChildAt(0).getId());
            }
        }
        findViewById(R.id.y7).setScrollX(0);
        fontList.scrollToPosition(0);
        fontAdapter.selectItem(0, null);
    }

    /**
     * Behaves the same as resetState(false).
     */
    public void reset() {
        styleMode = 0;
        if (styleToggle != null) {
            styleToggle.setState(styleMode);
        }
        if (fontGroup != null) {
            fontGroup.check(fontGroup.getChildAt(0).getId());
        }
        findViewById(R.id.y7).setScrollX(0);
        fontList.scrollToPosition(0);
        fontAdapter.selectItem(0, null);
    }

    /**
     * 恢复选中的颜色、样式和字体
     */
    public void restoreState(int radioId, int styleMode, String paintId) {
        this.styleMode = styleMode;
        if (styleToggle != null) {
            styleToggle.setState(this.styleMode);
        }
        if (radioId > 0) {
            fontGroup.check(radioId);
        }
        //移动到 边界位置
        if (radioId > 0 && radioId - 1 < fontGroup.getChildCount()) {
            View child = fontGroup.getChildAt(radioId - 1);
            findViewById(R.id.y7).setScrollX(child.getLeft() - DisplayUtils.dpToPx(getContext(), 8f));
        }

        if (!TextUtils.isEmpty(paintId)) {
            // If no font package name matches paintId, position stays 0 and the first font is
            // highlighted.
            int position = 0;
            List<StoreOnlineBean> list = fontAdapter.getItems();
            for (int i = 0; i < list.size(); i++) {
                StoreOnlineBean bean = list.get(i);
                if (paintId.equals(bean.getPkgName())) {
                    position = i;
                    break;
                }
            }

            fontList.scrollToPosition(position);
            fontAdapter.selectItem(position, null);
        }

    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // An installed font is sent as a Typeface and highlighted. A font that isNotReady starts a
        // download, and a font whose status isFontReady accepts is left unchanged with no
        // callback.
        StoreOnlineBean bean = fontAdapter.getItems().get(position);
        if (bean != null) {
            Analytics2.logEvent("edit_font_click", "click", bean.getPkgName());

            if (FontManager.isInstalled(bean)) {
                Typeface tf = FontManager.getTypeface(bean);
                if (listener != null) {
                    listener.onFontSelected(tf, bean.getPkgName());
                }

                fontAdapter.selectItem(position, view);

            } else if (!isFontReady(bean)) {
                DownloadManager.getInstance().startDownload(bean, 4008);
                Analytics2.logEvent("edit_font_download", "click", bean.getPkgName());
            }

        }

    }

    /**
     * True only when DownloadManager reports status 2 or 3 for the bean's package name; any other
     * status returns false.
     */
    public static boolean isFontReady(StoreOnlineBean bean) {
        int state = DownloadManager.getInstance().getStatus(bean.getPkgName());
        switch (state) {
            case 2:
            case 3:
                return true;
        }
        return false;

    }


    /**
     * Callbacks the host implements to receive style, font and text changes from this bar.
     */
    public interface TextBarListener {
        public void onStyleChanged(int textColor, int bgColor, int radioId, int styleMode);

        public void onFontSelected(Typeface tf, String FontID);

        public void onTextConfirmed(String editText);
    }
}
