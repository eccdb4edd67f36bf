/*
 * Displays one reservation request as a block inflated from a layout, with setters that write
 * strings into its text fields. The portrait and gender image views are exposed through getters,
 * so callers set their pictures directly.
 */
package com.sellefen.android.taxi.passenger.custom_views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;

public class ReservationRequestView extends LinearLayout {

    private ImageView image;
    private TextView name;
    private ImageView genderIcon;
    private TextView type;
    private TextView distance;
    private TextView label;
    private TextView requestOneSentence;

    /**
     * The lookups use ids inside the just-inflated layout, so inflation must come first or every
     * field would be null.
     */
    public ReservationRequestView(Context context) {
        super(context);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.reservation_request_block_view, this);
        this.image = ((ImageView) findViewById(R.id.image));
        this.name = ((TextView) findViewById(R.id.name));
        this.genderIcon = ((ImageView) findViewById(R.id.icon_gender));
        this.type = ((TextView) findViewById(R.id.type));
        this.distance = ((TextView) findViewById(R.id.distance));
        this.label = ((TextView) findViewById(R.id.label));
        this.requestOneSentence = ((TextView) findViewById(R.id.request_one_sentence));
    }

    /**
     * Returns the view itself rather than setting an image, which leaves loading and icon choice
     * to the caller.
     */
    public ImageView getGenderImage() {
        return this.genderIcon;
    }

    public ImageView getImage() {
        return this.image;
    }

    public void setDistance(String text) {
        this.distance.setText(text);
    }

    public void setLabel(String text) {
        this.label.setText(text);
    }

    public void setName(String text) {
        this.name.setText(text);
    }

    public void setOneSentence(String text) {
        this.requestOneSentence.setText(text);
    }

    public void setType(String text) {
        this.type.setText(text);
    }
}
