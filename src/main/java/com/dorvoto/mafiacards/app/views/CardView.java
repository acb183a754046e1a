/*
 * Inflates view_card into itself and keeps references to both sides and their text and image
 * views; setSide shows one side and hides the other, flip switches between them, and state records
 * which side is up. Callers fill the front with setCardImageResource and setRoleName and the back
 * with setPlayerNum and setPlayerName.
 */
package com.dorvoto.mafiacards.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvoto.mafiacards.app.R;

/**
 * A card with a front (image and role name) and a back (player number and name); one side shows
 * at a time.
 */
public class CardView extends FrameLayout {

    public enum Side { FRONT, BACKSIDE }

    private final View front;
    private final View back;
    private final ImageView image;
    private final TextView roleName;
    private final TextView playerNum;
    private final TextView playerName;

    private Side state = Side.FRONT;
    /**
     * Kept so getCardImageResource can return the id; ImageView offers no getter for the resource
     * it was given.
     */
    private int cardImageResource;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the layout's views to this FrameLayout, so the findViewById calls below search
        // it.
        inflate(context, R.layout.view_card, this);
        front = findViewById(R.id.card_view_front);
        back = findViewById(R.id.card_view_back);
        image = findViewById(R.id.card_view_image);
        roleName = findViewById(R.id.card_view_role_name);
        playerNum = findViewById(R.id.card_view_player_num);
        playerName = findViewById(R.id.card_view_player_name);
        // Applies the visibilities so a new card starts face up, matching the initial state.
        setSide(Side.FRONT);
    }

    /**
     * The hidden side is INVISIBLE, not GONE, so the card keeps its size when turned.
     */
    public void setSide(Side side) {
        state = side;
        front.setVisibility(side == Side.FRONT ? VISIBLE : INVISIBLE);
        back.setVisibility(side == Side.BACKSIDE ? VISIBLE : INVISIBLE);
    }

    public Side getState() {
        return state;
    }

    public void flip() {
        setSide(state == Side.FRONT ? Side.BACKSIDE : Side.FRONT);
    }

    public void setPlayerNum(int num) {
        playerNum.setText(String.valueOf(num));
    }

    public void setPlayerName(String name) {
        playerName.setText(name);
    }

    public void setRoleName(String name) {
        roleName.setText(name);
    }

    /**
     * Reads the text back from the view, so it is whatever setRoleName last set, or the layout's
     * own text before that.
     */
    public String getRoleName() {
        return roleName.getText().toString();
    }

    public void setCardImageResource(int resId) {
        cardImageResource = resId;
        image.setImageResource(resId);
    }

    public int getCardImageResource() {
        return cardImageResource;
    }
}
