/*
 * An ImageView that keeps a checked flag and swaps both its image and its background between a
 * checked and an unchecked drawable whenever that flag changes. The four drawables and the
 * starting state are read from XML attributes once, in the constructor. After that, setChecked,
 * toggle and clicks drive the swap, and a listener set on the view is wrapped so that each click
 * first checks the view.
 */
package com.zaldavex.photoeditorpro.store.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import com.photolab.camera.R;

public class CheckableImageView extends ImageView implements Checkable{

    /**
     * Starts false. initAttributes may overwrite it with the XML value, and after that setChecked
     * changes it only when the new value differs.
     */
    private boolean checked = false;

    /**
     * Any of these four may stay null when its attribute is absent. A null drawable is never
     * applied, so the view keeps the image or background it already had.
     */
    private Drawable uncheckedImage;
    private Drawable checkedImage;
    private Drawable uncheckedBackground;
    private Drawable checkedBackground;
    private OnClickListener userClickListener;

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable
                .CheckableImageView);
        // Attributes are read by styleable index 0 to 4. A result of -1 means there is no resource
        // reference, and for the two backgrounds the code then falls back to a color value.
        int unCheckedImageId = attributes.getResourceId(0, -1);
        int checkedImageId = attributes.getResourceId(1, -1);
        int uncheckedBackgroundId = attributes.getResourceId(2, -1);
        int checkedBackgroundId = attributes.getResourceId(3, -1);
        if (unCheckedImageId != -1) {
            uncheckedImage = getResources().getDrawable(unCheckedImageId);
        }
        if (checkedImageId != -1) {
            checkedImage = getResources().getDrawable(checkedImageId);
        }
        if (uncheckedBackgroundId == -1) {
            // A color of 0 counts as unset, so no ColorDrawable is made for a fully transparent
            // value.
            int uncheckedBackgroundColor = attributes.getColor(2, 0);
            if (uncheckedBackgroundColor != 0) {
                uncheckedBackground = new ColorDrawable(uncheckedBackgroundColor);
            }
        } else {
            uncheckedBackground = getResources().getDrawable(uncheckedBackgroundId);
        }
        if (checkedBackgroundId == -1) {
            int checkedBackgroundColor = attributes.getColor(3, 0);
            if (checkedBackgroundColor != 0) {
                checkedBackground = new ColorDrawable(checkedBackgroundColor);
            }
        } else {
            checkedBackground = getResources().getDrawable(checkedBackgroundId);
        }
        // The starting drawables are applied here directly because checked is assigned first, so
        // setChecked would see no change and apply nothing.
        checked = attributes.getBoolean(4, false);
        if (checked) {
            if (checkedBackground != null) {
                setBackgroundDrawable(checkedBackground);
            }
            if (checkedImage != null) {
                setImageDrawable(checkedImage);
            }
        } else {
            if (uncheckedBackground != null) {
                setBackgroundDrawable(uncheckedBackground);
            }
            if (uncheckedImage != null) {
                setImageDrawable(uncheckedImage);
            }
        }
        attributes.recycle();
    }

    @Override
    public void setChecked(boolean isChecked) {
        // Calling with the current value does nothing, so drawables are swapped only on a real
        // transition.
        if (checked != isChecked) {
            checked = isChecked;
            if (checked) {
                if (checkedBackground != null) {
                    setBackgroundDrawable(checkedBackground);
                }
                if (checkedImage != null) {
                    setImageDrawable(checkedImage);
                }
            } else {
                if (uncheckedBackground != null) {
                    setBackgroundDrawable(uncheckedBackground);
                }
                if (uncheckedImage != null) {
                    setImageDrawable(uncheckedImage);
                }
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        userClickListener = l;
        // Clicks only ever check the view, never uncheck it. Passing null still installs this
        // wrapper, so clicks keep setting the view checked.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckableImageView.this.setChecked(true);
                if (userClickListener != null) {
                    userClickListener.onClick(v);
                }
            }
        });
    }
}
