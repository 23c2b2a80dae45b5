package com.velbevik.show.widget;

import android.view.View;

class RatingStarClickListener implements View.OnClickListener {

    final MyRatingBar owner;
    
    RatingStarClickListener(MyRatingBar myRatingBar) {
        this.owner = myRatingBar;
    }

    /**
     * Tags are zero-based and ratings one-based, so tag 2 sets rating 3. Bars that are not editable
     * ignore clicks.
     */
    public void onClick(View view) {
        if(owner.editable) {
            int index = ((Integer)view.getTag()).intValue();
            owner.setRating(index + 1);
        }
    }
}
