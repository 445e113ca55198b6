package com.lormedor.chequescanner.Utilities;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The theme's list divider between the rows of a vertical list.
 */
public class CustomDividerDecorator extends DividerItemDecoration {

    public CustomDividerDecorator(Context context) {
        super(context, VERTICAL);
    }
}
