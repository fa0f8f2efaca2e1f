/*
 * App bar inflated from layout_edit_appbar whose back and save buttons each report clicks through
 * a BarClickListener that holds this bar, while the owner's EditActionListener is kept in the
 * public actionListener field.
 */
package com.talrovan.magiceraser.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talrovan.magiceraser.R;

import app.ui2.BarClickListener;
import app.ui2.EditActionListener;

public class EditAppBarView extends ConstraintLayout {
    public final ImageView leftButton;
    public final ImageView rightButton;
    public EditActionListener actionListener;

    public EditAppBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_edit_appbar, this, true);

        // Get references to the buttons
        leftButton = findViewById(R.id.button_back);
        rightButton = findViewById(R.id.button_save);
        // Index 0 marks the back button and 1 the save button for the shared listener class.
        leftButton.setOnClickListener(new BarClickListener(this, 0));
        rightButton.setOnClickListener(new BarClickListener(this, 1));
    }

    // Method to set callback for button clicks
    public void setOnClickListener(EditActionListener listener) {
        // This is an overload, not an override: it takes an EditActionListener, so the View's own
        // click listener is left alone.
        this.actionListener = listener;
    }
}
