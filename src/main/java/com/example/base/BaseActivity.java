/*
 * Fills a subclass's @InjectView fields with the views their ids name, right after
 * setContentView(int) inflates the layout. Subclasses only declare annotated fields and call
 * setContentView as usual.
 */
package com.example.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.lang.reflect.Field;

import inject.annotation.InjectView;

/**
 * Activity base: after setContentView it fills the fields marked with @InjectView.
 */
public class BaseActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Injection has to follow inflation, because findViewById finds nothing before a layout is
        // set.
        injectViews();
    }

    private void injectViews()
    {
        // getDeclaredFields lists only fields declared in the runtime class itself, so annotated
        // fields of an intermediate superclass stay unfilled.
        for (Field field : getClass().getDeclaredFields())
        {
            InjectView inject = field.getAnnotation(InjectView.class);
            if (inject == null)
            {
                continue;
            }
            // An id missing from the layout leaves the field null.
            View view = findViewById(inject.id());
            // Private fields need this, or field.set throws IllegalAccessException.
            field.setAccessible(true);
            try
            {
                field.set(this, view);
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }
}
