/*
 * A checkable vertical tab button made of an icon and a label inflated from a layout; the icon
 * image and the text color follow its checked state. Clicks go through an internal handler that
 * toggles the state first and then forwards to the listener given to setOnClickListener. Every
 * real state change runs refreshState and, unless suppressed, notifies a public checked-change
 * listener and a package-level one. In refreshState, a resource id of -1 or a color of 0 means
 * "not set" and leaves the current icon or color as it is.
 */
package com.zaldavex.photoeditorpro.ui.image.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ox.component.ui.widget.ripple.RippleLinearLayout;
import com.zaldavex.photoeditorpro.R;

import defaultpackage.TextViewStyler;

public class CustomTabButton extends RippleLinearLayout implements Checkable {
    private ImageView icon;
    private TextView label;

    private int imageResource;
    private int checkedImageResource;

    private boolean checked = false;

    /**
     * Zero means unset here, so a color value of 0 (fully transparent black) can never be applied
     * to the label.
     */
    private int uncheckedTextColor = 0;
    private int checkedTextColor = 0;

    private CheckedChangeListener checkedChangeListener;
    private CheckedChangeListener checkedWidgetListener;
    private OnClickListener clickListener;
    /**
     * True while the listeners run; a setChecked call made from inside a listener still changes
     * and redraws the state, but it sends no nested notification.
     */
    private boolean notifying;
    /**
     * When false, a click on a button that is already checked is ignored completely: it neither
     * toggles nor reaches the click listener.
     */
    private boolean allowReselect = true;
    private boolean notifyEnabled = true;

    public CustomTabButton(Context context) {
        super(context);
        initView(context);

        // This constructor always uses the default layout; only the attribute constructor can
        // choose a different one.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cd, this, true);

        icon = (ImageView) findViewById(R.id.dr);
        label = (TextView) findViewById(R.id.n);
        TextViewStyler.applyTextStyles(label);
    }

    public CustomTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        applyAttributes(attrs);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // Registered on the superclass directly, because the overridden setOnClickListener below
        // only stores the caller's listener.
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CustomTabButton.this.isChecked() || allowReselect) {
                    // The toggle runs before the forwarded click, so the caller's listener already
                    // sees the new state.
                    CustomTabButton.this.toggle();

                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            }
        });
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, com.photolab.camera.R.styleable.CustomRaidoTabButton);

        // Styleable entries are read by index; index 0 chooses the layout and falls back to the
        // default one.
        int layout = a.getResourceId(0, R.layout.cd);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layout, this, true);

        icon = (ImageView) findViewById(R.id.dr);
        label = (TextView) findViewById(R.id.n);
        TextViewStyler.applyTextStyles(label);

        imageResource = a.getResourceId(2, -1);
        checkedImageResource = a.getResourceId(3, -1);

        if (imageResource != -1) {
            icon.setImageResource(imageResource);
        }

        String text = a.getString(4);
        if (text != null) {
            label.setText(text);
        }

        uncheckedTextColor = a.getColor(5, 0);
        checkedTextColor = a.getColor(6, 0);

        // At this point checked is still false, so only the unchecked color is applied; setChecked
        // below recolors the label if the attribute asks for the checked state.
        if (!checked) {
            if (uncheckedTextColor != 0) {
                label.setTextColor(uncheckedTextColor);
            }
        } else {
            if (checkedTextColor != 0) {
                label.setTextColor(checkedTextColor);
            }
        }

        // Runs before any listener can be attached, so here it only updates the visuals.
        setChecked(a.getBoolean(8, false));
        allowReselect = a.getBoolean(9, true);
        notifyEnabled = a.getBoolean(10, true);
        a.recycle();
    }

    private void setImage(int resource) {
        imageResource = resource;
    }

    private void setCheckedImage(int resource) {
        checkedImageResource = resource;
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    public void setImages(int idleRes, int checkedRes) {
        imageResource = idleRes;
        checkedImageResource = checkedRes;
        refreshState();
    }

    /**
     * A zero argument leaves that stored color unchanged. Only the idle color is applied right
     * away; the checked color waits for the next refreshState.
     */
    public void setTextColors(int idleColor, int checkedColor) {
        if (idleColor != 0) {
            uncheckedTextColor = idleColor;
            label.setTextColor(uncheckedTextColor);
        }
        if (checkedColor != 0) {
            checkedTextColor = checkedColor;
        }
    }

    private void refreshState() {
        if (isChecked()) {
            if (checkedImageResource != -1) {
                icon.setImageResource(checkedImageResource);
            }
            if (checkedTextColor != 0) {
                label.setTextColor(checkedTextColor);
            }
        } else {
            if (imageResource != -1) {
                icon.setImageResource(imageResource);
            }
            if (uncheckedTextColor != 0) {
                label.setTextColor(uncheckedTextColor);
            }
        }
        invalidate();
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Overloads View.setAlpha(float) and takes a value from 0 to 255. The label keeps its RGB and
     * gets the new alpha, so 128 applied to 0xFF112233 gives 0x80112233. A later refreshState puts
     * the stored colors back.
     */
    public void setAlpha(int alpha) {
        icon.setAlpha(alpha);

        int color = label.getTextColors().getDefaultColor();
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        label.setTextColor(Color.argb(alpha, r, g, b));
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value does nothing: no redraw and no callbacks.
        if (this.checked != checked) {
            this.checked = checked;

            refreshState();

            if (!notifying) {
                // notifyEnabled comes from attribute index 10; when it is false, state changes are
                // never reported.
                if (notifyEnabled) {
                    notifying = true;
                    if (checkedChangeListener != null) {
                        checkedChangeListener.onCheckedChanged(this, this.checked);
                    }
                    if (checkedWidgetListener != null) {
                        checkedWidgetListener.onCheckedChanged(this, this.checked);
                    }
                    notifying = false;
                }
            }
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    void setOnCheckedChangeWidgetListener(CheckedChangeListener listener) {
        checkedWidgetListener = listener;
    }

    public static interface CheckedChangeListener {
        void onCheckedChanged(CustomTabButton button, boolean isChecked);
    }
}
