// Stand-in for the IconButton library's IconButton: a plain Button, its icon set as a compound drawable.
package com.phillipcalvin.iconbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class IconButton extends Button {

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
