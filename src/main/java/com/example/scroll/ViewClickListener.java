/*
 * Redeclares View.OnClickListener's onClick unchanged, so any implementation goes straight into
 * setOnClickListener.
 */
package com.example.scroll;

import android.view.View;

/**
 * Click callback for views of the scroll package; a View.OnClickListener, so it can be handed to
 * setOnClickListener.
 */
public interface ViewClickListener extends View.OnClickListener
{
    @Override
    void onClick(View v);
}
