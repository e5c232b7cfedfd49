/*
 * Text editor for a text sticker. showEditor copies the sticker's text, colour, bold flag, style
 * index and font into an EditText and opens the keyboard. hideEditor writes the text, colour and
 * style back and asks the container to refresh the sticker. initViews must run first, since it
 * binds every child view and fills the font list from FontManager. While the editor is open, the
 * colour swatches, the four-state style toggle and font clicks change textColor, styleIndex and
 * the typeface, and applyStyle and onCheckedChanged turn these into text, background and cursor
 * colours. An EditorListener is told when the editor opens and closes.
 */
package com.zaldavex.photoeditorpro.ui.stash.edit;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ox.component.ui.widget.ripple.RippleImageView;
import com.ox.graffiti.ColorRadioButton;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.ui.image.edit.TextBarView;
import com.zaldavex.photoeditorpro.ui.stash.container.ContainerView;
import com.zaldavex.photoeditorpro.ui.stash.view.AnimatedRadioGroup;
import com.zaldavex.photoeditorpro.widget.HRecyclerView;
import com.zaldavex.photoeditorpro.widget.MultiToggleImageButton;

import defaultpackage.DisplayUtils;
import defaultpackage.ItemClickHelper;
import defaultpackage.DownloadManager;
import defaultpackage.AppContext;
import defaultpackage.TextSticker;
import defaultpackage.FontManager;
import defaultpackage.Analytics2;
import defaultpackage.FontListAdapter;
import defaultpackage.KeyboardUtil;

import java.lang.reflect.Field;
import java.util.List;

public class TextEditView extends RelativeLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
        , ItemClickHelper.OnItemClickListener {
    private EditText editText;
    private RippleImageView doneButton;
    private MultiToggleImageButton styleToggle;
    private RelativeLayout backgroundLayout;
    private boolean shadowEnabled = false;
    private boolean boldEnabled = false;
    /**
     * ARGB colour chosen for the sticker; in style 1 it tints the background and the text is drawn
     * in black or white instead.
     */
    private int textColor;
    /**
     * Background style 0 to 3, in the same order as the four toggle icons; onClick cycles it with
     * modulo 4.
     */
    private int styleIndex = 0;

    private final String presetColors[] = new String[]{
            "#bb0000",
            "#e93f2d",
            "#ff6e3f",
            "#ffb939",
            "#fdff2b",
            "#c4ff30",
            "#77e118",
            "#00b300",
            "#00d47f",
            "#00f3d4",
            "#00b2f4",
            "#0078f2",
            "#0035c3",
            "#00238c",
            "#4c4eff",
            "#965aff",
            "#d181ff",
            "#ff9eff",
            "#ff6c97",
            "#e73f57",
            "#60608c",
            "#000000",
            "#3c3c3c",
            "#999999",
            "#ffffff",
            "#feff9d",
    };
    /**
     * Sticker being edited, null while the editor is closed; hideEditor skips the write-back and
     * font clicks don't apply a typeface while it is null.
     */
    private TextSticker currentText;
    private AnimatedRadioGroup colorGroup;

    /**
     * A single drawable shared by styles 1 to 3; each use re-tints it with an SRC_IN colour filter
     * before setting it as the EditText background.
     */
    private Drawable editBackground;
    private EditorListener editorListener;
    private HRecyclerView fontRecycler;
    private FontListAdapter fontAdapter;
    private ContainerView container;
    /**
     * Chooses the icon set in updateToggleIcons, which only showEditor calls, so set it before
     * showEditor for it to take effect.
     */
    private boolean updateIcon;
    private int sourceType = 3;
    /**
     * Package name of the sticker's font; if it is empty or not in the list, selectFont picks the
     * first font.
     */
    private String fontPackageName;

    public void setContainerView(ContainerView container) {
        this.container = container;
    }

    public TextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public TextEditView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Binds the child views and sets up the font list; called by the owner after inflation.
     */
    public void initViews() {
        editText = (EditText) findViewById(R.id.v3);
        doneButton = (RippleImageView) findViewById(R.id.v4);
        doneButton.setOnClickListener(this);
        colorGroup = (AnimatedRadioGroup) findViewById(R.id.a9c);
        colorGroup.setOnCheckedChangeListener(this);
        backgroundLayout = (RelativeLayout) findViewById(R.id.a9a);
        styleToggle = (MultiToggleImageButton) findViewById(R.id.z4);
        // Icon order matches styleIndex 0 to 3, because the toggle's state is set straight from
        // styleIndex.
        styleToggle.setStateIcons(new int[]{
                R.drawable.l_,
                R.drawable.lf,
                R.drawable.l9,
                R.drawable.ky});
        styleToggle.setOnClickListener(this);
        // a click on the view itself closes the editor
        setOnClickListener(this);
        editBackground = ContextCompat.getDrawable(getContext(), R.drawable.al);
        fontRecycler = (HRecyclerView) findViewById(R.id.z5);
        fontAdapter = new FontListAdapter();
        fontAdapter.setSelectable(true);
        // The font list is read once here; selectFont and onItemClick index into this same list.
        fontAdapter.setItems(FontManager.getInstance().getFonts());
        fontRecycler.setAdapter(fontAdapter);
        // The helper turns font row clicks into onItemClick calls; the adapter gets the same
        // helper as its listener.
        ItemClickHelper itemClickHelper = new ItemClickHelper(fontRecycler, fontAdapter);

        itemClickHelper.setOnItemClickListener(this);
        fontAdapter.setListener(itemClickHelper);
    }

    /**
     * Needs initViews to have run. It loads the sticker in a fixed order: text with the cursor at
     * the end, colour and matching swatch, bold, shadow, style, icons, then font. Checking a
     * swatch can fire onCheckedChanged while styleIndex still holds the previous value, so
     * applyStyle runs afterwards and its colours are the ones that remain.
     */
    public void showEditor(TextSticker sticker) {
        // Show the soft keyboard
        KeyboardUtil.showKeyboard(AppContext.getContext(), editText);
        setVisibility(VISIBLE);
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setText(sticker.getText());
        editText.setSelection(editText.getText().length());
        textColor = sticker.getColor();
        editText.setTextColor(textColor);
        // Checks the first swatch whose colour exactly equals the sticker's and scrolls the swatch
        // row so that swatch sits 8 dp from the left edge; if no colour matches, the checked
        // swatch is left unchanged.
        for (int i = 0; i < colorGroup.getChildCount(); i++) {
            ColorRadioButton btn = (ColorRadioButton) colorGroup.getChildAt(i);
            if (btn.getColor() == textColor) {
                colorGroup.check(colorGroup.getChildAt(i).getId());
                View scrollView = findViewById(R.id.a9b);
                scrollView.setScrollX(colorGroup.getChildAt(i).getLeft() - DisplayUtils.dpToPx(getContext(), 8.0f));
                break;
            }
        }

        boldEnabled = sticker.isBold();

        // sets the bold typeface
        applyBold();

        shadowEnabled = sticker.hasShadow();

        applyShadow();

        styleIndex = sticker.getStyle();
        applyStyle();
        updateToggleIcons();
        // Set only after the loading steps, so onItemClick cannot apply a font to this sticker
        // before it is fully shown.
        currentText = sticker;

        if (editorListener != null)
            editorListener.onEditorShown();

        fontPackageName = sticker.getFontPackageName();
        selectFont();

    }

    /**
     * Maps styleIndex to a look. 0: no background, text and cursor in textColor. 1: background
     * tinted with textColor, text black when textColor is opaque white and white otherwise. 2 and
     * 3: background tinted with a fixed resource colour, text in textColor. Before initViews
     * styleToggle is null and nothing happens. Example: style 1 with 0xFFFF0000 gives a red
     * background and white text.
     */
    private void applyStyle() {
        if (styleToggle != null) {
            styleToggle.setState(styleIndex);
            switch (styleIndex) {
                case 0:
                    editText.setBackground(null);
                    editText.setTextColor(textColor);
                    setCursorColor(editText, textColor);
                    break;
                case 1:
                    editBackground.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
                    editText.setBackground(editBackground);
                    // Exact ARGB match, so a white with any other alpha counts as non-white and
                    // gets white text.
                    if (textColor == 0xFFffffff) {
                        editText.setTextColor(0xFF000000);
                        setCursorColor(editText, 0xFF000000);
                    } else {
                        editText.setTextColor(0xFFffffff);
                        setCursorColor(editText, 0xFFffffff);
                    }
                    break;

                case 2:
                    editBackground.setColorFilter(getResources().getColor(R.color.er), PorterDuff.Mode.SRC_IN);
                    editText.setBackground(editBackground);
                    editText.setTextColor(textColor);
                    setCursorColor(editText, textColor);
                    break;

                case 3:
                    editBackground.setColorFilter(getResources().getColor(R.color.eq), PorterDuff.Mode.SRC_IN);
                    editText.setBackground(editBackground);
                    editText.setTextColor(textColor);
                    setCursorColor(editText, textColor);
                    break;
                default:
            }
        }
    }

    private void applyBold() {
        editText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    private void applyShadow() {
    }

    private void updateToggleIcons() {
        // Icon colour update logic
        if (updateIcon) {

            // Only this branch sets the bar background; the other branch leaves its current
            // colour.
            backgroundLayout.setBackgroundColor(0xFFFFFFFF);
            doneButton.setImageResource(R.drawable.i5);

            styleToggle.setStateIcons(new int[]{
                    R.drawable.t1,
                    R.drawable.t4,
                    R.drawable.l9,
                    R.drawable.ky});
        } else {
            doneButton.setImageResource(R.drawable.l2);
            styleToggle.setStateIcons(new int[]{
                    R.drawable.l_,
                    R.drawable.lf,
                    R.drawable.l9,
                    R.drawable.ky});
        }
    }

    /**
     * Finds the first font whose package name equals fontPackageName, defaulting to index 0. It
     * applies that typeface, then scrolls to the row and highlights it. Expects the font list to
     * hold at least one item.
     */
    private void selectFont() {
        List<StoreOnlineBean> fontList = fontAdapter.getItems();
        int selection = 0;
        if (!TextUtils.isEmpty(fontPackageName)) {
            for (int i = 0; i < fontList.size(); i++) {
                StoreOnlineBean item = fontList.get(i);
                if (fontPackageName.equals(item.getPkgName())) {
                    selection = i;
                    break;
                }
            }
        }
        Typeface typeface = FontManager.getTypeface(fontList.get(selection));
        editText.setTypeface(typeface);
        fontRecycler.scrollToPosition(selection);
        fontAdapter.selectItem(selection, null);
    }

    /**
     * Writes back only non-empty text, so clearing the field keeps the sticker's previous text,
     * colour and style. The container must already be set through setContainerView when a sticker
     * is open. In every case it then clears currentText, hides the view and keyboard, and notifies
     * the listener.
     */
    public void hideEditor() {
        final String inputText = editText.getText().toString();
        if (!TextUtils.isEmpty(inputText)) {
            if (currentText != null) {
                currentText.applyEdit(textColor, styleIndex, inputText);
                container.updateTextSticker(currentText);
            }
        }
        currentText = null;
        setVisibility(GONE);
        KeyboardUtil.hideKeyboard(AppContext.getContext(), editText);
        if (editorListener != null)
            editorListener.onEditorHidden();
    }

    /**
     * Three click sources are registered: the done button closes the editor; the style toggle
     * moves styleIndex forward, e.g. 3 + 1 = 4, 4 % 4 = 0; any other click, which here is this
     * view itself, closes the editor and logs an analytics event.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v4) {
            hideEditor();
        } else if (v.getId() == R.id.z4) {
            styleIndex++;
            styleIndex %= 4;
            applyStyle();
        } else {
            hideEditor();
            if (sourceType == 3) {
                Analytics2.logEvent(" temp_text_done_click");
            } else {
                Analytics2.logEvent(" temp_text_done_click");
            }
        }
    }

    /**
     * Reached through AnimatedRadioGroup, which forwards only when a swatch becomes checked.
     * Updates textColor and repeats the style 1 contrast rule from applyStyle. For other styles
     * only the text and cursor colours change, so the fixed tints of styles 2 and 3 stay.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ColorRadioButton checkedButton = (ColorRadioButton) colorGroup.findViewById(checkedId);
        if (checkedButton != null) {
            textColor = checkedButton.getColor();
            setCursorColor(editText, textColor);

            if (styleIndex == 1) {
                editBackground.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
                editText.setBackground(editBackground);
                if (textColor == 0xFFffffff) {
                    editText.setTextColor(0xFF000000);
                    setCursorColor(editText, 0xFF000000);
                } else {
                    editText.setTextColor(0xFFffffff);
                    setCursorColor(editText, 0xFFffffff);
                }
            } else {
                editText.setTextColor(textColor);
            }
        }
    }

    /**
     * Tints the cursor by reflection. It reads TextView's private cursor resource id, loads that
     * drawable, applies an SRC_IN filter and stores it as both entries of the editor's private
     * cursor drawable array. Any exception, such as a missing field, is caught and the cursor is
     * left unchanged.
     */
    public static void setCursorColor(EditText view, int color) {
        try {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(view);

            // Get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(view);

            // Get the drawable and set a color filter
            Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableResId);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Drawable[] drawables = {drawable, drawable};

            // Set the drawables
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field.set(editor, drawables);
        } catch (Exception ignored) {
        }
    }

    public void setUpdateIcon(boolean updateIcon) {
        this.updateIcon = updateIcon;
    }

    public void setTextViewListener(EditorListener listener) {
        editorListener = listener;
    }

    /**
     * With a sticker open and the font installed, it applies the typeface to the EditText and the
     * sticker at once, highlights the row and scales it up to 1.1x. Otherwise, if TextBarView
     * reports the font as not ready, it starts a download and logs it.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position, long id) {
        StoreOnlineBean item = fontAdapter.getItems().get(position);
        if (item != null) {
            Analytics2.logEvent("edit_font_click", "click", item.getPkgName());
            if (FontManager.isInstalled(item) && currentText != null) {
                Typeface typeface = FontManager.getTypeface(item);
                editText.setTypeface(typeface);
                fontPackageName = item.getPkgName();
                fontAdapter.selectItem(position, itemView);
                currentText.setFont(typeface, fontPackageName);
                new AnimatedRadioGroup.ScaleAnimator(itemView, 1.1f).start();
            } else if (!TextBarView.isFontReady(item)) {
                DownloadManager.getInstance().startDownload(item, 4008);
                Analytics2.logEvent("edit_font_download", "click", item.getPkgName());
            }
        }
    }

    /**
     * Callbacks fired at the end of showEditor and hideEditor.
     */
    public interface EditorListener {
        void onEditorShown();

        void onEditorHidden();
    }

}
