/*
 * Runs a word-pairing game on two rows of buttons, Turkish tiles on top and German tiles below,
 * dealt from two separately shuffled pools of the same six words, with five on the board at first.
 * A click in each row completes a pair. isMatch judges it, and revealCorrectPair or
 * revealWrongPair animates it while input is blocked. A correct pair slides out, and addTilePair
 * then deals one more tile per row until both pools are empty. The selection fields, the counters
 * and inputEnabled are shared by the click listeners and the animation callbacks. After the sixth
 * correct pair the net score picks one of three report dialogs, which count their bars up on
 * worker threads, save the rate to shared preferences and send a local broadcast from their
 * buttons.
 */
package app.matching4;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import android.content.Context;


/**
 * Matching game: five Turkish tiles in the top row and five German tiles in the bottom row,
 * refilled from shuffled pools as correct pairs leave, and ending in one of three report dialogs.
 * A top tile is held in firstSelected and a bottom tile in secondSelected, and a pair is judged by
 * the top tile's text against the word whose id the bottom tile holds as its tag.
 */
public class MatchGameFragment extends Fragment 

{




    /**
     * The six words in the order of their ids, so wordList.get(id) returns the word with that id;
     * retagTwin relies on this. The list is raw, so every read casts to VocabularyItem.
     */
    private List wordList;
    /**
     * Words not yet dealt to the top row. Index 0 is always the next word to deal and is removed
     * once read. After the five opening tiles one word is left here, and retagTwin may replace it
     * with its twin before it is dealt.
     */
    private List turkishPool;
    /**
     * Words not yet dealt to the bottom row. This pool is shuffled apart from turkishPool, so the
     * pending top and bottom words need not be the same word. Both pools lose one entry per deal,
     * so they empty together.
     */
    private List germanPool;




    /**
     * Pixel sizes measured once in onActivityCreated. Each width sets how wide a tile is and how
     * far it slides: 1.5 times the width, in either direction.
     */
    private int topButtonWidth;
    private int bottomButtonWidth;
    /**
     * Applied only to bottom tiles. Top tiles take their height from their content, and dealt top
     * tiles also get a 100 px minimum.
     */
    private int buttonHeight;




    /**
     * The two row containers, looked up on the activity. addTilePair inserts at index 0, and
     * matched tiles stay in the row as GONE children, so after play starts a child index no longer
     * tells where a tile sits on the board.
     */
    private LinearLayout topButtonRow;
    private LinearLayout bottomButtonRow;




    /**
     * Cleared as soon as a pair is judged and set again when its animation ends. Clicks during an
     * animation are therefore dropped, and the selection fields are not replaced while the
     * callbacks still read them.
     */
    private boolean inputEnabled = true;
    /**
     * Counts correct pairs whose slide-out has ended. When it reaches wordList.size(), which is 6,
     * with both pools empty, the game ends.
     */
    private int completedCount = 0;



    
    /**
     * firstSelected holds the chosen top tile and secondSelected the chosen bottom tile. Outside a
     * judgment normally only one of them is set. A click on the other row sets the second, and
     * both stay set until the reveal or slide-out callbacks clear them.
     */
    private Button firstSelected;
    private Button secondSelected;




    /**
     * The last touch position in the touched view's own coordinates, written by touchListener on
     * every event. Both reveal animations of a pair use it as their centre, on each of the two
     * tiles.
     */
    private int touchX;
    private int touchY;
    /**
     * The report dialog last shown, kept so that onDestroyView can dismiss it.
     */
    private Dialog resultDialog;





    /**
     * Builds the board. onCreate has already run by now, so themeValue is set before any tile is
     * styled.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) 

    {




        super.onActivityCreated(savedInstanceState);




        setHasOptionsMenu(true);




        // The rows are found through the activity rather than through a view of this fragment, so
        // they must already be in the activity's view tree when this runs.
        topButtonRow = ((FragmentActivity) getContext()).findViewById(R.id.button_container_top);
        bottomButtonRow = ((FragmentActivity) getContext()).findViewById(R.id.button_container_bottom);




        // The pools receive the very VocabularyItem objects held by wordList. That is what lets
        // retagTwin find a word in turkishPool with indexOf.
        wordList = new ArrayList();
        turkishPool = new ArrayList();
        germanPool = new ArrayList();



        // The texts decide a match. "her sabah" belongs to ids 1 and 4, so pairing "jeden
        // Vormittag" (id 4) with the "her sabah" tile of id 1 counts as right, as the texts fit,
        // and retagTwin then gives the other "her sabah" tile id 1.
        wordList.add(new VocabularyItem("jeden Abend", "her akşam", 0));

        wordList.add(new VocabularyItem("jeden Morgen", "her sabah", 1));

        wordList.add(new VocabularyItem("jede Nacht", "her gece", 2));

        wordList.add(new VocabularyItem("jeden Mittag", "her öğlen", 3));

        wordList.add(new VocabularyItem("jeden Vormittag", "her sabah", 4));

        wordList.add(new VocabularyItem("jeden Nachmittag", "her öğleden sonra", 5));



        for (VocabularyItem each : (List<VocabularyItem>) wordList) 

        {




            turkishPool.add(each);
            germanPool.add(each);




        }




        // The sizes must be known before any tile is built, since each width is set when the tile
        // is created. On a 1080 x 1920 display: top width 600, bottom width 432, tile height 270.
        topButtonWidth = computeTopWidth();
        bottomButtonWidth = computeBottomWidth();
        buttonHeight = computeTileHeight();




        // Only turkishPool is shuffled here; germanPool is shuffled after the top row is built.
        // Each of the five passes deals pool index 0 and then removes it, leaving one Turkish word
        // for addTilePair.
        Collections.shuffle(turkishPool);




        for (int i = 0; i < 5; i++) 

        {




            Button eachTurkishOne = new Button(getContext());
            eachTurkishOne.setText(((VocabularyItem) turkishPool.get(0)).getTurkish());
            eachTurkishOne.setAllCaps(false);
            eachTurkishOne.setWidth(topButtonWidth);
            eachTurkishOne.setElegantTextHeight(true);




            // The margins come from integer resources and are passed on as pixels. The fourth
            // value, the bottom margin, also reads left_margin_size.
            ViewGroup.MarginLayoutParams parameters = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
                
            );




            parameters.setMargins
            
            (
            
                getResources().getInteger(R.integer.left_margin_size),
                getResources().getInteger(R.integer.top_margin_size),
                getResources().getInteger(R.integer.right_margin_size),
                getResources().getInteger(R.integer.left_margin_size)
                
            );
            
            
            eachTurkishOne.setLayoutParams(parameters);
            eachTurkishOne.setTextSize(13.0f);
            eachTurkishOne.setGravity(Gravity.CENTER);




            // Only themes 0 and 1 are styled. Any other stored value leaves the default button
            // background and text colour.
            if (themeValue == 0) 

            {




                
                eachTurkishOne.setBackground
                
                (
                
                    getResources().getDrawable
                    
                    (
                    
                        R.drawable.style_button_individual
                        
                    )
                    
                );
                
                
                eachTurkishOne.setTextColor
                
                (
                
                    getResources().getColor
                    
                    (
                    
                        R.color.colorWhite
                        
                    )
                    
                );
                
                
            }

            else if (themeValue == 1) 

            {




                
                eachTurkishOne.setBackground
                
                (
                
                    getResources().getDrawable
                    
                    (
                    
                        R.drawable.style_button_individual_two
                        
                    )
                    
                );
                
                
                eachTurkishOne.setTextColor
                
                (
                
                    getResources().getColor
                    
                    (
                    
                        R.color.colorBlack
                        
                    )
                    
                );
                
                
            }




            // the word id is the tag; a bottom tile's tag names the word whose Turkish a top tile
            // must show
            eachTurkishOne.setTag(((VocabularyItem) turkishPool.get(0)).getId());
            // touchListener stores the touch point before the click fires, because it returns
            // false and lets the button handle the click itself.
            eachTurkishOne.setOnClickListener(turkishClickListener);
            eachTurkishOne.setOnTouchListener(touchListener);  


            // addView with no index appends, so the opening tiles keep the shuffled order from
            // left to right or top to bottom.
            topButtonRow.addView(eachTurkishOne);




            // Removing index 0 after reading it makes the next pass deal the next shuffled word.
            turkishPool.remove(0);




        }




        // The German order is shuffled on its own, so the top and bottom rows do not line up word
        // for word.
        Collections.shuffle(germanPool);




        for (int i = 0; i < 5; i++) 

        {




            Button eachGermanOne = new Button(getContext());
            eachGermanOne.setText(((VocabularyItem) germanPool.get(0)).getGerman());
            eachGermanOne.setAllCaps(false);
            eachGermanOne.setWidth(bottomButtonWidth);




            ViewGroup.MarginLayoutParams parameters = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
                
            );
            
          

            parameters.setMargins
            
            (
            
                getResources().getInteger(R.integer.left_margin_size),
                getResources().getInteger(R.integer.top_margin_size),
                getResources().getInteger(R.integer.right_margin_size),
                getResources().getInteger(R.integer.left_margin_size)
                
            );
            
            
            eachGermanOne.setLayoutParams(parameters);
            // Only bottom tiles get the fixed height from computeTileHeight.
            eachGermanOne.setHeight(buttonHeight);
            eachGermanOne.setTextSize(13.0f);




            if (themeValue == 0) 

            {




                eachGermanOne.setBackground
                
                (
                
                    getResources().getDrawable
                    
                    (
                    
                        R.drawable.style_button_individual
                        
                    )
                    
                );
                
                
                eachGermanOne.setTextColor
                
                (
                
                    getResources().getColor
                    
                    (
                    
                        R.color.colorWhite
                        
                    )
                    
                );
                
                
            }

            else if (themeValue == 1) 

            {




                eachGermanOne.setBackground
                
                (
                
                    getResources().getDrawable
                    
                    (
                    
                        R.drawable.style_button_individual_two
                        
                    )
                    
                );
                
                
                eachGermanOne.setTextColor
                
                (
                
                    getResources().getColor
                    
                    (
                    
                        R.color.colorBlack
                        
                    )
                    
                );
                
                
            }




            // The word id that isMatch looks up. Bottom tags are never changed later, unlike top
            // tags, which retagTwin may rewrite.
            eachGermanOne.setTag(((VocabularyItem) germanPool.get(0)).getId());
            eachGermanOne.setOnClickListener(germanClickListener);
            eachGermanOne.setOnTouchListener(touchListener);




            bottomButtonRow.addView(eachGermanOne);




            germanPool.remove(0);




        }




        // Called once both rows hold their five tiles, because animateTilesIn indexes the children
        // from 4 down to 0.
        animateTilesIn();




    }





    /**
     * Handles a click on a bottom tile. If a top tile is already chosen, the click judges the
     * pair; otherwise it only moves the bottom-row highlight to this tile.
     */
    private View.OnClickListener germanClickListener = new View.OnClickListener() 

    {
        



        @Override
        public void onClick(View view) 

        {




            // A pair is being animated, so the click is dropped and no selection changes.
            if (!inputEnabled) 

            {




                return;




            }




            // a top tile is already chosen, so this click completes the pair
            if (firstSelected != null) 

            {




                // The completing tile is not highlighted first; the reveal animation started below
                // gives it its colour.
                secondSelected = (Button) view;




                // The top tile must show the Turkish of the bottom tile's word.
                if (isMatch(firstSelected, secondSelected)) 

                {




                    // Input is blocked before the animation starts, so no further click can
                    // replace firstSelected or secondSelected, which slideOutSelectedPair reads
                    // when the reveal ends.
                    inputEnabled = false;




                    revealCorrectPair(firstSelected, secondSelected);




                    // correctCount rises here, synchronously, long before the slide-out ends, so
                    // it is final when the report totals are computed. Being a Double, it is
                    // unboxed, incremented and boxed again.
                    correctCount++;




                }

                else 

                {




                    inputEnabled = false;




                    revealWrongPair(firstSelected, secondSelected);




                    // Every wrong pair costs one point of net score; after six correct pairs, two
                    // wrong ones bring the net down to 4.
                    wrongCount++;




                }




                // The running net score. For example, 4 correct and 1 wrong give 3.0.
                // slideOutSelectedPair computes it again before choosing the report.
                netScore = correctCount - wrongCount;




            }

            else 

            {




                // No top tile is chosen, so this click only changes which bottom tile is
                // highlighted: green in theme 0, cyan in theme 1.
                if (themeValue == 0) 

                {




                    // A bottom tile was already highlighted, so it is reset to colorBackground
                    // first. Clicking the same tile twice resets it and tints it again, so it
                    // stays highlighted.
                    if (secondSelected != null) 

                    {




                        
                        secondSelected.setBackgroundTintList
                        
                        (
                        
                            ColorStateList.valueOf
                            
                            (
                            
                                getResources().getColor
                                
                                (
                                
                                    R.color.colorBackground
                                    
                                )
                                
                            )
                            
                        );
                        
                        
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorGreen)));




                        secondSelected = (Button) view;




                    }

                    else 

                    {




                        // First bottom choice: it is stored and tinted, and nothing else needs
                        // resetting.
                        secondSelected = (Button) view;




                        
                        view.setBackgroundTintList
                        
                        (
                        
                            ColorStateList.valueOf
                            
                            (
                            
                                getResources().getColor
                                
                                (
                                
                                    R.color.colorGreen
                                    
                                )
                                
                            )
                            
                        );




                    }




                }

                else if (themeValue == 1) 

                {




                    // The same highlight switch as in theme 0, with cyan instead of green.
                    if (secondSelected != null) 

                    {




                        secondSelected.setBackgroundTintList
                        
                        (
                        
                            ColorStateList.valueOf
                            
                            (
                            
                                getResources().getColor
                                
                                (
                                
                                    R.color.colorBackground
                                    
                                )
                                
                            )
                            
                        );
                        
                        
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorCyan)));




                        secondSelected = (Button) view;




                    }

                    else 

                    {




                        secondSelected = (Button) view;




                        
                        view.setBackgroundTintList
                        
                        (
                        
                            ColorStateList.valueOf
                            
                            (
                            
                                getResources().getColor
                                
                                (
                                
                                    R.color.colorCyan
                                    
                                )
                                
                            )
                            
                        );




                    }




                }




            }




        }




    };





    /**
     * Handles a click on a top tile, mirroring germanClickListener with the roles swapped.
     */
    private View.OnClickListener turkishClickListener = new View.OnClickListener() 

    {




        @Override
        public void onClick(View view) 

        {




            // A pair is being animated, so the click is dropped and no selection changes.
            if (!inputEnabled) 

            {




                return;




            }




            // a bottom tile is already chosen, so this click completes the pair
            if (secondSelected != null) 

            {




                // The completing top tile is not highlighted first; the reveal gives it its
                // colour.
                firstSelected = (Button) view;




                // The same match rule as in the bottom-row listener.
                if (isMatch(firstSelected, secondSelected)) 

                {




                    // Input is blocked here for the same reason as in the bottom-row listener: the
                    // callbacks still need both selection fields.
                    inputEnabled = false;




                    revealCorrectPair(firstSelected, secondSelected);




                    // Counted at once, before any animation callback, just as in the bottom-row
                    // listener.
                    correctCount++;




                }

                else 

                {




                    inputEnabled = false;




                    revealWrongPair(firstSelected, secondSelected);




                    // A wrong pair started from the top row is counted the same way as one started
                    // from the bottom row.
                    wrongCount++;




                }




                // The net score is refreshed after every judgment, whichever row completed the
                // pair.
                netScore = correctCount - wrongCount;




            }

            else 

            {




                // No bottom tile is chosen, so this click only moves the top-row highlight: green
                // in theme 0, cyan in theme 1.
                if (themeValue == 0) 

                {




                    // The previous top tile goes back to colorBackground before the new one is
                    // tinted; clicking the same tile again leaves it highlighted.
                    if (firstSelected != null) 

                    {




                        firstSelected.setBackgroundTintList
                        
                        (
                        
                            ColorStateList.valueOf
                            
                            (
                            
                                getResources().getColor
                                
                                (
                                
                                    R.color.colorBackground
                                    
                                )
                                
                            )
                            
                        );
                        
                        
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorGreen)));




                        firstSelected = (Button) view;




                    }

                    else 

                    {




                        firstSelected = (Button) view;




                        
                        view.setBackgroundTintList
                        
                        (
                        
                            ColorStateList.valueOf
                            
                            (
                            
                                getResources().getColor
                                
                                (
                                
                                    R.color.colorGreen
                                    
                                )
                                
                            )
                            
                        );




                    }




                }

                else if (themeValue == 1) 

                {




                    // The same switch as in theme 0, with cyan instead of green.
                    if (firstSelected != null) 

                    {




                        firstSelected.setBackgroundTintList
                        
                        (
                        
                            ColorStateList.valueOf
                            
                            (
                            
                                getResources().getColor
                                
                                (
                                
                                    R.color.colorBackground
                                    
                                )
                                
                            )
                            
                        );
                        
                        
                        view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorCyan)));




                        firstSelected = (Button) view;




                    }

                    else 

                    {




                        firstSelected = (Button) view;




                        
                        view.setBackgroundTintList
                        
                        (
                        
                            ColorStateList.valueOf
                            
                            (
                            
                                getResources().getColor
                                
                                (
                                
                                    R.color.colorCyan
                                    
                                )
                                
                            )
                            
                        );




                    }




                }




            }




        }




    };





    /**
     * Looks up the bottom tile's word by its id tag and compares the top tile's visible text with
     * that word's Turkish. The top tile's tag plays no part, so any top tile showing the right
     * text passes. If no word carries the tag, the result is false.
     */
    private boolean isMatch(Button turkishTile, Button germanTile) 
    {
        for (VocabularyItem each : (List<VocabularyItem>) wordList) 
        {
            // The tag was stored as the boxed id, so equals compares the id values.
            if (germanTile.getTag().equals(each.getId())) 
            {
                // With bottom tag 4 the word is "jeden Vormittag", so a top tile reading "her
                // sabah" passes whatever its own tag is.
                return turkishTile.getText().toString().equals(each.getTurkish());
            }
        }
        return false;
    }




    // After a match of the two "her sabah" words across (top tag a, bottom tag b), the other "her
    // sabah", on the board or still in turkishPool, carries b. It takes a, so the two words left
    // to match share a tag again. Ids are places in wordList. With equal tags nothing changes.
    private void retagTwin(Button turkishTile, Button germanTile) 
    {
        // Visits every top child, including tiles already hidden as GONE. With a = 1 and b = 4, a
        // visible "her sabah" tile tagged 4 is given tag 1.
        for (int i = 0; i < topButtonRow.getChildCount(); i++) 
        {
            if (germanTile.getTag().equals(topButtonRow.getChildAt(i).getTag())) 
            {
                topButtonRow.getChildAt(i).setTag(turkishTile.getTag());
            }
        }
        // The bottom tag is an index into wordList. indexOf finds the same object because the
        // pools hold wordList's own items; -1 means that word is no longer waiting in turkishPool.
        int twin = turkishPool.indexOf(wordList.get((Integer) germanTile.getTag()));
        if (twin >= 0) 
        {
            // The pending Turkish word becomes the word with id a. It shows the same text, so the
            // only change is the tag addTilePair will give the tile it deals.
            turkishPool.set(twin, wordList.get((Integer) turkishTile.getTag()));
        }
    }





    /**
     * Returns the display height divided by 7.1, truncated: 1920 px gives 270. getSize reports the
     * area available to the app, which can leave out system bars.
     */
    private int computeTileHeight() 

    {




        Display display = getActivity()
            .getWindowManager()
            .getDefaultDisplay();

            
        Point size = new Point();
        display.getSize(size);
        int height = size.y;




        // Integer truncation happens after the floating-point division, so 1000 px gives 140, not
        // 140.8.
        return (int) (height / 7.1);




    }





    /**
     * Returns the display width divided by 1.8, truncated: 1080 px gives 600.
     */
    private int computeTopWidth() 

    {




        Display display = getActivity()
            .getWindowManager()
            .getDefaultDisplay();

            
        Point size = new Point();
        display.getSize(size);
        int width = size.x;




        return (int) (width / 1.8);




    }





    /**
     * Returns the display width divided by 2.5, truncated: 1080 px gives 432.
     */
    private int computeBottomWidth() 

    {




        Display display = getActivity()
            .getWindowManager()
            .getDefaultDisplay();

            
        Point size = new Point();
        display.getSize(size);
        int width = size.x;




        return (int) (width / 2.5);




    }





    /**
     * Slides the opening tiles into place from 1.5 tile widths away, top tiles from the negative X
     * side and bottom tiles from the positive side. Every animator starts at once, and only the
     * durations differ.
     */
    private void animateTilesIn() 

    {




        for (int i = 0; i < topButtonRow.getChildCount(); i++) 

        {




            // 4 - i visits the children from last to first. With five tiles the last one takes 400
            // ms and the first 400 + 4 * 70 = 680 ms, so they arrive one after another. The loop
            // count comes from getChildCount, while the index assumes five children.
            Button button = (Button) topButtonRow.getChildAt(4 - i);




            
            // translationX moves the tile only where it is drawn; its layout slot stays put, so
            // the row does not reflow while the tiles slide. With a width of 600 the start offset
            // is -900 px.
            ObjectAnimator animator = ObjectAnimator.ofFloat
            
            (
            
                button,
                "translationX",
                -1.5f * topButtonWidth,
                0
                
            );




            animator.setDuration((i * 70) + 400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();




        }




        for (int i = 0; i < bottomButtonRow.getChildCount(); i++) 

        {




            // The bottom row uses the same last-to-first order and the same timing as the top row.
            Button button = (Button) bottomButtonRow.getChildAt(4 - i);




            
            // A positive start offset makes bottom tiles enter from the other side, for example
            // 1.5 * 432 = 648 px.
            ObjectAnimator animator = ObjectAnimator.ofFloat
            
            (
            
                button,
                "translationX",
                1.5f * bottomButtonWidth,
                0
                
            );




            animator.setDuration((i * 70) + 400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();




        }




    }





    /**
     * Runs when a correct pair's reveal ends. It reads the selection fields rather than taking
     * parameters, which is why input stays blocked until its end callback clears them.
     */
    private void slideOutSelectedPair() 

    {




        ObjectAnimator firstTileAnimator = ObjectAnimator.ofFloat(
            firstSelected,
            "translationX",
            0,
            -1.5f * topButtonWidth
            
        );

            
        // The bottom tile slides the opposite way by 1.5 bottom widths, so the pair leaves in two
        // directions at once.
        ObjectAnimator secondTileAnimator = ObjectAnimator.ofFloat(
            secondSelected,
            "translationX",
            0,
            1.5f * bottomButtonWidth
            
        );  

            


        // Both slides share one 300 ms linear timeline, so a single end callback covers the pair.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(firstTileAnimator, secondTileAnimator);




        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);




        animatorSet.addListener(new AnimatorListenerAdapter() 

        {




            @Override
            public void onAnimationEnd(Animator animation) 

            {




                // GONE, not removal: the tiles stay children of their rows, while the layout stops
                // reserving space for them and the remaining tiles close the gap.
                secondSelected.setVisibility(ViewGroup.GONE);
                firstSelected.setVisibility(ViewGroup.GONE);




                // The selections are cleared before input is enabled, so the next click starts a
                // fresh selection.
                firstSelected = null;
                secondSelected = null;




                inputEnabled = true;
                // Counted here, after the slide-out, rather than at judgment time, so the report
                // waits until the last tiles have left the board.
                completedCount++;




                // Each deal takes one entry from each pool, so the two pools are empty at the same
                // moment. With six words and five dealt, the first correct pair deals the sixth
                // pair and every later pair lands here.
                if (germanPool.size() == 0 && turkishPool.size() == 0) 

                {




                    // all words are on the board; show the report once every pair is gone
                    if (completedCount == wordList.size()) 

                    {




                        // Each correct judgment leads to exactly one completed slide-out, so
                        // correctCount is 6 here. With 2 wrong pairs: net 4, total 8, and 6 / 8 *
                        // 100 = 75.0 percent.
                        netScore = correctCount - wrongCount;




                        totalCount = correctCount + wrongCount;
                        // totalCount is at least 6 here, so the division never divides by zero.
                        successPercent = (Double) (((double) correctCount / totalCount) * 100);




						// A net of 6 or 5, meaning at most one wrong pair, gives the excellent
						// report; 4 or 3 gives the good one; anything lower gives the poor one.
						// The three ranges do not overlap, so exactly one dialog opens.
						if (netScore >= 5) 

                        {




                            showExcellentResult();




                        }

                        if (netScore >= 3 && netScore < 5) 

                        {




                            showGoodResult();




                        }

                        if (netScore < 3) 

                        {




                            showPoorResult();




                        }




                    }




                }

                else 

                {




                    // At least one word is still waiting in each pool, which addTilePair needs,
                    // since it reads index 0 of both.
                    addTilePair();




                }




            }




        });




        animatorSet.start();




    }





    /**
     * Plays a 400 ms circular reveal on both tiles in the wrong-pair colour, orange in theme 0 and
     * purple in theme 1. It then restores their tint and releases the selection and input.
     */
    private void revealWrongPair(Button firstButton, Button secondButton) 

    {




        // The end radius is the first tile's diagonal, for example hypot(600, 270) ≈ 658 px, and
        // it is used for the second tile as well. The centre is the last touch point in view-local
        // coordinates, applied to both tiles.
        float finalRadius = (float) Math.hypot(firstButton.getWidth(), firstButton.getHeight());




        Animator firstCircularReveal = ViewAnimationUtils.createCircularReveal
        
        (
        
            firstButton,
            touchX,
            touchY,
            0,
            finalRadius
            
        );
        
            


        Animator secondCircularReveal = ViewAnimationUtils.createCircularReveal
        
        (
        
            secondButton,
            touchX,
            touchY,
            0,
            finalRadius
            
        );
        
            


        // Both reveals run for 400 ms and start together below, so their end callbacks fire at
        // about the same time.
        firstCircularReveal.setDuration(400);
        secondCircularReveal.setDuration(400);




        firstCircularReveal.addListener(new AnimatorListenerAdapter() 

        {




            @Override
            public void onAnimationStart(Animator animator) 

            {




                // The colour is set when the reveal starts, so the tile grows the new tint outward
                // from the touch point.
                if (themeValue == 0) 

                {




                    
                    firstButton.setBackgroundTintList
                    
                    (
                    
                        ColorStateList.valueOf
                        
                        (
                        
                            getResources().getColor
                            
                            (
                            
                                R.color.colorOrange
                                
                            )
                            
                        )
                        
                    );
                    
                    
                }

                else if (themeValue == 1) 

                {




                    
                    firstButton.setBackgroundTintList
                    
                    (
                    
                        ColorStateList.valueOf
                        
                        (
                        
                            getResources().getColor
                            
                            (
                            
                                R.color.colorPurple
                                
                            )
                            
                        )
                        
                    );
                    
                    
                }




            }




            @Override
            public void onAnimationEnd(Animator animator) 

            {




                // Back to colorBackground, the same tint used when a highlight moves, so the tile
                // looks unselected again.
                firstButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBackground)));




                // Each of the two end callbacks enables input, so input returns when the first of
                // them fires.
                firstSelected = null;
                inputEnabled = true;




            }




        });




        secondCircularReveal.addListener(new AnimatorListenerAdapter() 

        {




            @Override
            public void onAnimationStart(Animator animator) 

            {




                if (themeValue == 0) 

                {




                    
                    secondButton.setBackgroundTintList
                    
                    (
                    
                        ColorStateList.valueOf
                        
                        (
                        
                            getResources().getColor
                            
                            (
                            
                                R.color.colorOrange
                                
                            )
                            
                        )
                        
                    );
                    
                    
                }

                else if (themeValue == 1) 

                {




                    
                    secondButton.setBackgroundTintList
                    
                    (
                    
                        ColorStateList.valueOf
                        
                        (
                        
                            getResources().getColor
                            
                            (
                            
                                R.color.colorPurple
                                
                            )
                            
                        )
                        
                    );
                    
                    
                }




            }




            @Override
            public void onAnimationEnd(Animator animator) 

            {




                // The bottom tile gets the same reset as the top tile, in its own callback.
                secondButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBackground)));




                // Clearing secondSelected here lets the next bottom click start a new highlight
                // instead of judging a pair.
                secondSelected = null;
                inputEnabled = true;




            }




        });




        // The two reveals are started back to back, so they run side by side, not one after the
        // other.
        firstCircularReveal.start();
        secondCircularReveal.start();




    }





    /**
     * Plays the correct-pair reveal, red in theme 0 and colorBright in theme 1. Only the first
     * tile's animation has an end callback, and it hands over to slideOutSelectedPair while input
     * is still blocked.
     */
    private void revealCorrectPair(Button firstButton, Button secondButton) 

    {


        // Runs before any animation, so when addTilePair later deals from turkishPool, the pending
        // word already carries the matched word's id.
        retagTwin(firstButton, secondButton);




        // The same radius and centre as in revealWrongPair, so both outcomes grow from the point
        // last touched.
        float finalRadius = (float) Math.hypot(firstButton.getWidth(), firstButton.getHeight());




        Animator firstCircularReveal = ViewAnimationUtils.createCircularReveal
        
        (
        
            firstButton,
            touchX,
            touchY,
            0,
            finalRadius
            
        );
        
            


        Animator secondCircularReveal = ViewAnimationUtils.createCircularReveal
        
        (
        
            secondButton,
            touchX,
            touchY,
            0,
            finalRadius
        
        );  
            
        
        

        firstCircularReveal.setDuration(400);
        secondCircularReveal.setDuration(400);




        firstCircularReveal.addListener(new AnimatorListenerAdapter() 

        {




            @Override
            public void onAnimationStart(Animator animator) 

            {




                if (themeValue == 0) 

                {




                    
                    firstButton.setBackgroundTintList
                    
                    (
                    
                        ColorStateList.valueOf
                        
                        (
                        
                            getResources().getColor
                            
                            (
                            
                                R.color.colorRed
                                
                            )
                            
                        )
                        
                    );
                    
                    
                }

                else if (themeValue == 1) 

                {




                    
                    firstButton.setBackgroundTintList
                    
                    (
                    
                        ColorStateList.valueOf
                        
                        (
                        
                            getResources().getColor
                            
                            (
                            
                                R.color.colorBright
                                
                            )
                            
                        )
                        
                    );
                    
                    
                }




            }




            @Override
            public void onAnimationEnd(Animator animator) 

            {




                // The tint stays in place, and the tiles slide out and are hidden in the
                // correct-pair colour.
                slideOutSelectedPair();




            }




        });


        secondCircularReveal.addListener(new AnimatorListenerAdapter() 

        {




            @Override
            public void onAnimationStart(Animator animator) 

            {




                if (themeValue == 0) 

                {




                    
                    secondButton.setBackgroundTintList
                    
                    (
                    
                        ColorStateList.valueOf
                        
                        (
                        
                            getResources().getColor
                            
                            (
                            
                                R.color.colorRed
                                
                            )
                            
                        )
                        
                    );
                    
                    
                }

                else if (themeValue == 1) 

                {




                    
                    secondButton.setBackgroundTintList
                    
                    (
                    
                        ColorStateList.valueOf
                        
                        (
                        
                            getResources().getColor
                            
                            (
                            
                                R.color.colorBright
                                
                            )
                            
                        )
                        
                    );
                    
                    
                }




            }




        });


        // The second reveal has no end callback, so the pair's follow-up depends only on the first
        // one.
        firstCircularReveal.start();
        secondCircularReveal.start();




    }





    // remembers the touch point, which the circular reveal starts from
    private View.OnTouchListener touchListener = new View.OnTouchListener() 

    {




        // Stores the coordinates on every touch event, because it cannot know in advance which
        // event precedes a click.
        @Override
        public boolean onTouch(View v, MotionEvent event) 

        {




            // getX and getY are relative to the touched view, which is what createCircularReveal
            // expects for its centre.
            touchX = (int) event.getX();
            touchY = (int) event.getY();




            // The switch only logs down, move and up events; every action, logged or not, has
            // already updated the stored point.
            switch (event.getAction()) 

            {




                case MotionEvent.ACTION_DOWN:

                    Log.i("BoardFragment", "touched down");
                    break;

                case MotionEvent.ACTION_MOVE:

                    Log.i("BoardFragment", "moving: (" + touchX + ", " + touchY + ")");
                    break;

                case MotionEvent.ACTION_UP:

                    Log.i("BoardFragment", "touched up");
                    break;




            }




            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs and its click listener fires on release.
            return false;




        }




    };





    /**
     * Deals turkishPool[0] and germanPool[0] as new tiles at the front of their rows and slides
     * each in over 700 ms. Both pools must be non-empty, because get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    private void addTilePair() 

    {




        Button turkishButton = new Button(getContext());
        turkishButton.setText(((VocabularyItem) turkishPool.get(0)).getTurkish());
        turkishButton.setAllCaps(false);
        turkishButton.setWidth(topButtonWidth);
        // Unlike the opening top tiles, a dealt top tile gets a minimum height of 100 px.
        turkishButton.setMinHeight(100);
        turkishButton.setElegantTextHeight(true);
        turkishButton.setTextSize(13.0f);




        // The same theme styling as the opening tiles, so dealt tiles match the board.
        if (themeValue == 0) 

        {




            turkishButton.setBackground
            
            (
            
                getResources().getDrawable
                
                (
                
                    R.drawable.style_button_individual
                    
                )
                
            );
            
            
            turkishButton.setTextColor
            
            (
            
                getResources().getColor
                
                (
                
                    R.color.colorWhite
                    
                )
                
            );
            
            
        }
        
        else if (themeValue == 1) 
        
        {




            turkishButton.setBackground
            
            (
            
                getResources().getDrawable
                
                (
                
                    R.drawable.style_button_individual_two
                    
                )
                
            );
            
            
            turkishButton.setTextColor
            
            (
            
                getResources().getColor
                
                (
                
                    R.color.colorBlack
                    
                )
                
            );
            
            
        }




        // Margins come from the same integer resources as the opening tiles, and the bottom margin
        // again reads left_margin_size.
        ViewGroup.MarginLayoutParams turkishParameters = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        
        );  
        
           
        
        turkishParameters.setMargins
        
        (
        
            getResources().getInteger(R.integer.left_margin_size),
            getResources().getInteger(R.integer.top_margin_size),
            getResources().getInteger(R.integer.right_margin_size),
            getResources().getInteger(R.integer.left_margin_size)
        
        );




        turkishButton.setLayoutParams(turkishParameters);
        turkishButton.setGravity(Gravity.CENTER);
        // The tag comes from the pool item, which retagTwin may have swapped already, so a twin
        // tile gets the matched word's id.
        turkishButton.setTag(((VocabularyItem) turkishPool.get(0)).getId());
        turkishButton.setOnClickListener(turkishClickListener);
        turkishButton.setOnTouchListener(touchListener);   
        
             
        
        // Index 0 places the new tile at the front, so it slides in beside or over the space left
        // by the hidden pair rather than at the end.
        topButtonRow.addView(turkishButton, 0);




        
        // Starts 1.5 top widths away on the negative side, the same side the matched top tile left
        // by.
        ObjectAnimator turkishAnimator = ObjectAnimator.ofFloat
        
        (
        
            turkishButton,
            "translationX",
            -1.5f * topButtonWidth,
            0
        
        );  
        
                        
        


        turkishAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // 700 ms, longer than any opening tile, so the new pair arrives after the old one has
        // gone.
        turkishAnimator.setDuration(700);
        turkishAnimator.start();




        // Removal comes after both reads of index 0 above, so text and tag come from the same
        // word.
        turkishPool.remove(0);




        Button germanButton = new Button(getContext());
        // The German tile comes from germanPool, which was shuffled on its own, so it need not be
        // the word just dealt on top.
        germanButton.setText(((VocabularyItem) germanPool.get(0)).getGerman());
        germanButton.setAllCaps(false);
        germanButton.setWidth(bottomButtonWidth);
        // Only the bottom tile gets the height computed from the display.
        germanButton.setHeight(buttonHeight);
        



        if (themeValue == 0) 

        {




            
            germanButton.setBackground
            
            (
            
                getResources().getDrawable
                
                (
                
                    R.drawable.style_button_individual
                    
                )
                
            );
            
            
            germanButton.setTextColor
            
            (
            
                getResources().getColor
                
                (
                
                    R.color.colorWhite
                
                )
                
            );
            
               
            
        }
        
        else if (themeValue == 1) 
        
        {




            
            germanButton.setBackground
            
            (
            
                getResources().getDrawable
                
                (
                
                    R.drawable.style_button_individual_two
                    
                )
                
            );
            
            
            germanButton.setTextColor
            
            (
            
                getResources().getColor
                
                (
                
                    R.color.colorBlack
                
                )
                
            );
            
            
        }




        ViewGroup.MarginLayoutParams germanParameters = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
            
        );
        
            


        germanParameters.setMargins
        
        (
        
            getResources().getInteger(R.integer.left_margin_size),
            getResources().getInteger(R.integer.top_margin_size),
            getResources().getInteger(R.integer.right_margin_size),
            getResources().getInteger(R.integer.left_margin_size)
        
        );




        germanButton.setLayoutParams(germanParameters);




        germanButton.setTextSize(13.0f);
        germanButton.setTag(((VocabularyItem) germanPool.get(0)).getId());
        germanButton.setOnClickListener(germanClickListener);
        germanButton.setOnTouchListener(touchListener);  
        
             


        // Also inserted at index 0, mirroring the top row.
        bottomButtonRow.addView(germanButton, 0);




        
        // Enters from the positive side by 1.5 bottom widths, where the matched bottom tile left.
        ObjectAnimator germanAnimator = ObjectAnimator.ofFloat
        
        (
        
            germanButton,
            "translationX",
            1.5f * bottomButtonWidth,
            0
        
        );  
        
                        
        


        germanAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        germanAnimator.setDuration(700);
        germanAnimator.start();




        // After this both pools are one entry shorter, which keeps them the same size.
        germanPool.remove(0);




    }




    
    @Override
    public View onCreateView(LayoutInflater inflater,

                   ViewGroup container,
                   Bundle savedInstanceState) 
                   
    {




        super.onCreateView(inflater, container, savedInstanceState);




        // attachToRoot is false, so the fragment machinery adds the returned view to the container
        // itself.
        View view = inflater.inflate
        
        (
        
            R.layout.matching4_game_layout,
            container,
            false
            
        );


        
        return view;




    }        




	/**
	 * 0 and 1 choose between two colour sets. onCreate reads it, and each report method reads it
	 * again from the same preferences.
	 */
	int themeValue;




    @Override
    public void onCreate(Bundle savedInstanceState) 

    {




        super.onCreate(savedInstanceState);




        // Reads the theme from the "temaDegistir" preferences file; the default is 0 when nothing
        // is stored.
        SharedPreferences switchTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeValue = switchTheme.getInt("temaDegistirDeger", 0);




    }         

        
    

    

    /**
     * Set from a string resource by the report buttons just before saveColorPreference writes it.
     */
    String savedColor;

    



    @Override
    public void onViewCreated(View view, Bundle savedInstance) 

    {




        super.onViewCreated(view, savedInstance);




    }  

    




    /**
     * References into whichever report was inflated last; each show method binds them again to its
     * own layout.
     */
    public TextView excellentTitle;
    public TextView goodTitle;
    public TextView poorTitle;




    public TextView totalLabel;
    public TextView correctLabel;
    public TextView wrongLabel;
    public TextView rateLabel;
    public TextView previousRateLabel;




    /**
     * The value fields use the same ids in all three report layouts, so one set of fields serves
     * each of them.
     */
    TextView totalValueText;
    TextView correctValueText;
    TextView wrongValueText;
    TextView successPercentText;
    TextView previousPercentText;




    CardView resultCard;




    CardView accentCardOne;
    CardView accentCardTwo;
    CardView accentCardThree;
    CardView accentCardFour;
    CardView accentCardFive;




    /**
     * successProgress shows this game's rate and previousProgress the rate stored by the earlier
     * game.
     */
    ProgressBar successProgress;
    ProgressBar previousProgress;




    /**
     * Boxed Doubles. correctCount and wrongCount start at 0.0 and are raised by the click
     * listeners. totalCount, successPercent and netScore stay null until set, so the report
     * methods must only run after slideOutSelectedPair fills them.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    public Double totalCount;
    public Double successPercent;
    public Double netScore;




    /**
     * Number format in the default locale. With at most two fraction digits, 6.0 prints as "6".
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();




    private Button retryButton;
    private Button closeButton;




    /**
     * Counters the report threads raise one step at a time. They start at 0, this class never
     * resets them, and worker threads change them while the loop conditions read them.
     */
    int matchScore = 0;
    int previousAnimatedPercent = 0;




    /**
     * Points at the file holding the previous success rate; the report methods and
     * savePreviousRate assign it.
     */
    SharedPreferences prefs;




    /**
     * Built with the no-argument constructor, so they post to the looper of the thread that
     * creates the fragment. The counting threads use them to reach the views.
     */
    private Handler successHandler = new Handler();
    private Handler previousHandler = new Handler();





    /**
     * Builds the excellent report: it inflates the card, fills in counts and labels, colours it by
     * theme, starts one counting thread for the current rate and one for the previous rate, and
     * wires the two buttons. totalCount, correctCount and wrongCount must already be set.
     */
    private void showExcellentResult() 

    {




        // The layout root must be a CardView for the cast. With a null parent, layout parameters
        // declared on that root are not applied.
        View excellentView = (CardView) LayoutInflater
            .from(getContext())
            .inflate(
            
                R.layout.matching4_excellent_report,
                null
            
            );



        resultCard = excellentView.findViewById(R.id.result_card);



        accentCardOne = excellentView.findViewById(R.id.accent_card_one);
        accentCardTwo = excellentView.findViewById(R.id.accent_card_two);
        accentCardThree = excellentView.findViewById(R.id.accent_card_three);
        accentCardFour = excellentView.findViewById(R.id.accent_card_four);
        accentCardFive = excellentView.findViewById(R.id.accent_card_five);



        // Both buttons are looked up here, but their listeners are set only after the dialog is
        // shown, near the end of this method.
        retryButton = excellentView.findViewById(R.id.button_retry);
        closeButton = excellentView.findViewById(R.id.button_close);



        excellentTitle = excellentView.findViewById(R.id.excellent_title);



        totalLabel = excellentView.findViewById(R.id.text_total_label);
        correctLabel = excellentView.findViewById(R.id.text_correct_label);
        wrongLabel = excellentView.findViewById(R.id.text_wrong_label);
        rateLabel = excellentView.findViewById(R.id.text_rate_label);
        previousRateLabel = excellentView.findViewById(R.id.text_previous_rate_label);



        totalValueText = excellentView.findViewById(R.id.excellent_total);
        correctValueText = excellentView.findViewById(R.id.excellent_correct);
        wrongValueText = excellentView.findViewById(R.id.excellent_wrong);
        successPercentText = excellentView.findViewById(R.id.excellent_rate_percent);
        previousPercentText = excellentView.findViewById(R.id.excellent_previous_rate_percent);



        successProgress = excellentView.findViewById(R.id.progress_rate);
        previousProgress = excellentView.findViewById(R.id.progress_previous_rate);




        // Sets the shared format each time a report opens.
        percentFormat.setMaximumFractionDigits(2);




        // For example, a total of 8.0 is shown as "8".
        String totalValueFormatted = percentFormat.format(totalCount);
        String correctValueFormatted = percentFormat.format(correctCount);
        String wrongValueFormatted = percentFormat.format(wrongCount);




        // The dialog is kept in resultDialog as well, so onDestroyView can close it.
        final Dialog dialog = resultDialog = new Dialog
        
        (
        
            getContext(),
            R.style.Dialog
        
        );  
        
        
        dialog.setContentView(excellentView);




        // A transparent window background lets the card's own drawable and shape show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable

        (
        
            Color.TRANSPARENT
        
        ));




        totalValueText.setText(totalValueFormatted);
        correctValueText.setText(correctValueFormatted);
        wrongValueText.setText(wrongValueFormatted);




        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        rateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");




        // The theme is read again here instead of using the value loaded in onCreate.
        SharedPreferences switchTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeValue = switchTheme.getInt("temaDegistirDeger", 0);




        if (themeValue == 0) 

        {




            
            // The card background follows the theme: black card with white text for theme 0, white
            // card with black text and a blue title for theme 1.
            Drawable coloredCard = getActivity()
                .getResources()
                .getDrawable
                
                (
                
                    R.drawable.report_card_black
                
                );




            resultCard.setBackground(coloredCard);




            excellentTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportWhite)));




            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportWhite)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportWhite)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportWhite)));
            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportWhite)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportWhite)));




        }

        else if (themeValue == 1) 

        {




            
            Drawable coloredCard = getActivity()
                .getResources()
                .getDrawable
                
                (
                
                    R.drawable.report_card_white
                
                );




            resultCard.setBackground(coloredCard);




            excellentTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlue)));




            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportBlack)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportBlack)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportBlack)));
            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportBlack)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportBlack)));




        }




        // counts the success bar up, saving the score at every step
        new Thread(new Runnable() 

        {




            // Raises matchScore by one per step until it reaches or passes successPercent, so a
            // fractional rate is rounded up: 85.71 stops at 86 and 75.0 stops at 75.
            public void run() 

            {




                while (matchScore < successPercent) 

                {




                    matchScore = matchScore + 1;
                    // The final copy keeps each posted step's own value, because matchScore keeps
                    // climbing on this thread.
                    final int shownScore = matchScore;




                    successHandler.post(new Runnable() 

                    {




                        public void run() 

                        {




                            successProgress.setProgress(shownScore);
                            successPercentText.setText(shownScore + "%");




                            // The saves read the field matchScore, not shownScore, so each one
                            // stores the count reached so far, and the last one stores the final
                            // value. Each step writes both preference files with commit.
                            saveMatchScore();
                            savePreviousRate();




                        }




                    });




                    try 

                    {




                        // sleep(0) adds practically no pause, so the steps are queued almost at
                        // once and the bar fills as fast as the handler runs them.
                        Thread.sleep(0);




                    }

                    catch (InterruptedException e) 

                    {




                        e.printStackTrace();




                    }




                }




            }




        }).start();



        
        prefs = getActivity()
            .getSharedPreferences
            
            (
            
                "almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani9",
                0
            
            );


        
        // Read here, before this method returns, while savePreviousRate writes the same key only
        // from runnables queued on successHandler. With that handler on this method's looper, the
        // value read is still the one left by the earlier game, or 0 if there is none.
        final int previousValue = prefs.getInt
        
        (
        
            "almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani9",
            0
        
        );


        new Thread(new Runnable() 

	    {




            public void run() 

            {




                // Counts the second bar up to the earlier rate, one percent per step, in the same
                // way as the first thread.
                while (previousAnimatedPercent < previousValue) 

                {




                    previousAnimatedPercent = previousAnimatedPercent + 1;
                    final int shownPreviousAnimatedPercent = previousAnimatedPercent;




                    previousHandler.post(new Runnable() 

                    {




                        public void run() 

                        {




                            previousProgress.setProgress(shownPreviousAnimatedPercent);
                            previousPercentText.setText(shownPreviousAnimatedPercent + "%");




                        }




                    });




                    try 

                    {




                        Thread.sleep(0);




                    }

                    catch (InterruptedException e) 

                    {




                        e.printStackTrace();




                    }




                }




            }




        }).start();




        // The dialog is not cancelable, so a back press or an outside tap does not close it; only
        // the two buttons below do.
        dialog.setCancelable(false);
        dialog.show();




        // Stores the Excellent string, sends the broadcast and dismisses the dialog, leaving the
        // activity open.
        retryButton.setOnClickListener(new View.OnClickListener() 

        {




            @Override
            public void onClick(View v) 

            {




                savedColor = getResources().getString(R.string.Excellent);




                saveColorPreference();




                broadcastResult();




                dialog.dismiss();




            }




        });




        // The same steps as the retry button, then finishes the hosting activity.
        closeButton.setOnClickListener(new View.OnClickListener() 

        {




            @Override
            public void onClick(View v) 

            {




                savedColor = getResources().getString(R.string.Excellent);




                saveColorPreference();




                broadcastResult();




                dialog.dismiss();




                getActivity().finish();




            }




        });




    }





    /**
     * The same steps as showExcellentResult, with the good layout and goodTitle; its buttons store
     * the Good string.
     */
    private void showGoodResult() 

    {




        View goodView = (CardView) LayoutInflater
            .from(getContext())
            .inflate(
            
                R.layout.matching4_good_report,
                null
            
            );



        resultCard = goodView.findViewById(R.id.result_card);



        accentCardOne = goodView.findViewById(R.id.accent_card_one);
        accentCardTwo = goodView.findViewById(R.id.accent_card_two);
        accentCardThree = goodView.findViewById(R.id.accent_card_three);
        accentCardFour = goodView.findViewById(R.id.accent_card_four);
        accentCardFive = goodView.findViewById(R.id.accent_card_five);



        retryButton = goodView.findViewById(R.id.button_retry);
        closeButton = goodView.findViewById(R.id.button_close);



        goodTitle = goodView.findViewById(R.id.good_title);



        totalLabel = goodView.findViewById(R.id.text_total_label);
        correctLabel = goodView.findViewById(R.id.text_correct_label);
        wrongLabel = goodView.findViewById(R.id.text_wrong_label);
        rateLabel = goodView.findViewById(R.id.text_rate_label);
        previousRateLabel = goodView.findViewById(R.id.text_previous_rate_label);



        // The good layout reuses the excellent_* ids for its value fields.
        totalValueText = goodView.findViewById(R.id.excellent_total);
        correctValueText = goodView.findViewById(R.id.excellent_correct);
        wrongValueText = goodView.findViewById(R.id.excellent_wrong);
        successPercentText = goodView.findViewById(R.id.excellent_rate_percent);
        previousPercentText = goodView.findViewById(R.id.excellent_previous_rate_percent);



        successProgress = goodView.findViewById(R.id.progress_rate);
        previousProgress = goodView.findViewById(R.id.progress_previous_rate);




        percentFormat.setMaximumFractionDigits(2);




        String totalValueFormatted = percentFormat.format(totalCount);
        String correctValueFormatted = percentFormat.format(correctCount);
        String wrongValueFormatted = percentFormat.format(wrongCount);




        final Dialog dialog = resultDialog = new Dialog
        
        (
        
            getContext(),
            R.style.Dialog
        
        );  
        
        
        dialog.setContentView(goodView);




        dialog.getWindow().setBackgroundDrawable(new ColorDrawable

        (
        
            Color.TRANSPARENT
        
        ));




        totalValueText.setText(totalValueFormatted);
        correctValueText.setText(correctValueFormatted);
        wrongValueText.setText(wrongValueFormatted);




        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        rateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");




        // The theme is read from preferences again, as in the excellent report.
        SharedPreferences switchTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeValue = switchTheme.getInt("temaDegistirDeger", 0);




        if (themeValue == 0) 

        {




            
            Drawable coloredCard = getActivity()
                .getResources()
                .getDrawable
                
                (
                
                    R.drawable.report_card_black
                
                );




            resultCard.setBackground(coloredCard);




            goodTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportWhite)));




            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportWhite)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportWhite)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportWhite)));
            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportWhite)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportWhite)));




        }

        else if (themeValue == 1) 

        {




            
            Drawable coloredCard = getActivity()
                .getResources()
                .getDrawable
                
                (
                
                    R.drawable.report_card_white
                
                );




            resultCard.setBackground(coloredCard);




            goodTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlue)));




            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportBlack)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportBlack)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportBlack)));
            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportBlack)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportBlack)));




        }




        // The same count-up as in the excellent report. matchScore is a field, so the count
        // continues from its current value.
        new Thread(new Runnable() 

        {




            public void run() 

            {




                while (matchScore < successPercent) 

                {




                    matchScore = matchScore + 1;
                    final int shownScore = matchScore;




                    successHandler.post(new Runnable() 

                    {




                        public void run() 

                        {




                            successProgress.setProgress(shownScore);
                            successPercentText.setText(shownScore + "%");




                            saveMatchScore();
                            savePreviousRate();




                        }




                    });




                    try 

                    {




                        Thread.sleep(0);




                    }

                    catch (InterruptedException e) 

                    {




                        e.printStackTrace();




                    }




                }




            }




        }).start();



        
        prefs = getActivity()
            .getSharedPreferences
            
            (
            
                "almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani9",
                0
            
            );


        
        // The earlier rate is read before any queued save runs, as in the excellent report.
        final int previousValue = prefs.getInt
        
        (
        
            "almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani9",
            0
        
        );


        new Thread(new Runnable() 

	    {




            public void run() 

            {




                while (previousAnimatedPercent < previousValue) 

                {




                    previousAnimatedPercent = previousAnimatedPercent + 1;
                    final int shownPreviousAnimatedPercent = previousAnimatedPercent;




                    previousHandler.post(new Runnable() 

                    {




                        public void run() 

                        {




                            previousProgress.setProgress(shownPreviousAnimatedPercent);
                            previousPercentText.setText(shownPreviousAnimatedPercent + "%");




                        }




                    });




                    try 

                    {




                        Thread.sleep(0);




                    }

                    catch (InterruptedException e) 

                    {




                        e.printStackTrace();




                    }




                }




            }




        }).start();




        // Not cancelable, so only the buttons below close this report.
        dialog.setCancelable(false);
        dialog.show();




        retryButton.setOnClickListener(new View.OnClickListener() 

        {




            @Override
            public void onClick(View v) 

            {




                savedColor = getResources().getString(R.string.Good);




                saveColorPreference();




                broadcastResult();




                dialog.dismiss();




            }




        });




        closeButton.setOnClickListener(new View.OnClickListener() 

        {




            @Override
            public void onClick(View v) 

            {




                savedColor = getResources().getString(R.string.Good);




                saveColorPreference();




                broadcastResult();




                dialog.dismiss();




                getActivity().finish();




            }




        });




    }





    /**
     * The same steps again, with the poor layout and poorTitle.
     */
    private void showPoorResult() 

    {




        View veryBadView = (CardView) LayoutInflater
            .from(getContext())
            .inflate(
            
                R.layout.matching4_poor_report,
                null
            
            );



        resultCard = veryBadView.findViewById(R.id.result_card);



        accentCardOne = veryBadView.findViewById(R.id.accent_card_one);
        accentCardTwo = veryBadView.findViewById(R.id.accent_card_two);
        accentCardThree = veryBadView.findViewById(R.id.accent_card_three);
        accentCardFour = veryBadView.findViewById(R.id.accent_card_four);
        accentCardFive = veryBadView.findViewById(R.id.accent_card_five);



        retryButton = veryBadView.findViewById(R.id.button_retry);
        closeButton = veryBadView.findViewById(R.id.button_close);



        poorTitle = veryBadView.findViewById(R.id.poor_title);



        totalLabel = veryBadView.findViewById(R.id.text_total_label);
        correctLabel = veryBadView.findViewById(R.id.text_correct_label);
        wrongLabel = veryBadView.findViewById(R.id.text_wrong_label);
        rateLabel = veryBadView.findViewById(R.id.text_rate_label);
        previousRateLabel = veryBadView.findViewById(R.id.text_previous_rate_label);



        // The poor layout also reuses the excellent_* ids for its value fields.
        totalValueText = veryBadView.findViewById(R.id.excellent_total);
        correctValueText = veryBadView.findViewById(R.id.excellent_correct);
        wrongValueText = veryBadView.findViewById(R.id.excellent_wrong);
        successPercentText = veryBadView.findViewById(R.id.excellent_rate_percent);
        previousPercentText = veryBadView.findViewById(R.id.excellent_previous_rate_percent);



        successProgress = veryBadView.findViewById(R.id.progress_rate);
        previousProgress = veryBadView.findViewById(R.id.progress_previous_rate);




        percentFormat.setMaximumFractionDigits(2);




        String totalValueFormatted = percentFormat.format(totalCount);
        String correctValueFormatted = percentFormat.format(correctCount);
        String wrongValueFormatted = percentFormat.format(wrongCount);




        final Dialog dialog = resultDialog = new Dialog
        
        (
        
            getContext(),
            R.style.Dialog
        
        );  
        
        
        dialog.setContentView(veryBadView);




        dialog.getWindow().setBackgroundDrawable(new ColorDrawable

        (
        
            Color.TRANSPARENT
        
        ));




        totalValueText.setText(totalValueFormatted);
        correctValueText.setText(correctValueFormatted);
        wrongValueText.setText(wrongValueFormatted);




        totalLabel.setText("Toplam Deneme Sayısı");
        correctLabel.setText("Doğru Eşleştirme Sayısı");
        wrongLabel.setText("Yanlış Eşleştirme Sayısı");
        rateLabel.setText("Başarı Oranı");
        previousRateLabel.setText("Bir Önceki Başarı Oranı");




        SharedPreferences switchTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
        themeValue = switchTheme.getInt("temaDegistirDeger", 0);




        if (themeValue == 0) 

        {




            
            Drawable coloredCard = getActivity()
                .getResources()
                .getDrawable
                
                (
                
                    R.drawable.report_card_black
                
                );




            resultCard.setBackground(coloredCard);




            poorTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportWhite)));




            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportWhite)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportWhite)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportWhite)));
            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportWhite)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportWhite)));




        }

        else if (themeValue == 1) 

        {




            
            Drawable coloredCard = getActivity()
                .getResources()
                .getDrawable
                
                (
                
                    R.drawable.report_card_white
                
                );




            resultCard.setBackground(coloredCard);




            poorTitle.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorBlue)));




            totalLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportBlack)));
            correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportBlack)));
            wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportBlack)));
            rateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportBlack)));
            previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorReportBlack)));




        }




        new Thread(new Runnable() 

        {




            public void run() 

            {




                // The same rounded-up count as in the other reports, saving at every step.
                while (matchScore < successPercent) 

                {




                    matchScore = matchScore + 1;
                    final int shownScore = matchScore;




                    successHandler.post(new Runnable() 

                    {




                        public void run() 

                        {




                            successProgress.setProgress(shownScore);
                            successPercentText.setText(shownScore + "%");




                            saveMatchScore();
                            savePreviousRate();




                        }




                    });




                    try 

                    {




                        Thread.sleep(0);




                    }

                    catch (InterruptedException e) 

                    {




                        e.printStackTrace();




                    }




                }




            }




        }).start();



        
        prefs = getActivity()
            .getSharedPreferences
            
            (
            
                "almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani9",
                0
            
            );


        
        // The same read of the earlier rate as in the other two reports.
        final int previousValue = prefs.getInt
        
        (
        
            "almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani9",
            0
        
        );


        new Thread(new Runnable() 

	    {




            public void run() 

            {




                while (previousAnimatedPercent < previousValue) 

                {




                    previousAnimatedPercent = previousAnimatedPercent + 1;
                    final int shownPreviousAnimatedPercent = previousAnimatedPercent;




                    previousHandler.post(new Runnable() 

                    {




                        public void run() 

                        {




                            previousProgress.setProgress(shownPreviousAnimatedPercent);
                            previousPercentText.setText(shownPreviousAnimatedPercent + "%");




                        }




                    });




                    try 

                    {




                        Thread.sleep(0);




                    }

                    catch (InterruptedException e) 

                    {




                        e.printStackTrace();




                    }




                }




            }




        }).start();




        // Not cancelable; the buttons below are the only way out.
        dialog.setCancelable(false);
        dialog.show();




        retryButton.setOnClickListener(new View.OnClickListener() 

        {




            @Override
            public void onClick(View v) 

            {




                // The poor report also stores the Good string resource, the same value as the good
                // report.
                savedColor = getResources().getString(R.string.Good);




                saveColorPreference();




                broadcastResult();




                dialog.dismiss();




            }




        });




        closeButton.setOnClickListener(new View.OnClickListener() 

        {




            @Override
            public void onClick(View v) 

            {




                savedColor = getResources().getString(R.string.Good);




                saveColorPreference();




                broadcastResult();




                dialog.dismiss();




                // Finishes the hosting activity after the dialog is dismissed, as the other close
                // buttons do.
                getActivity().finish();




            }




        });




    }





    /**
     * Sends a local broadcast whose extra carries the text "1". Only receivers registered for that
     * action through LocalBroadcastManager in this process receive it. Every report button calls
     * this method.
     */
    private void broadcastResult() 

    {




        Intent almancaA2_1Unite6EslestirmeTestDegerGonder = new Intent("almancaA2_1Unite6EslestirmeTestiDegerGonder9");
        almancaA2_1Unite6EslestirmeTestDegerGonder.putExtra("almancaA2_1Unite6EslestirmeTestiDeger9", "1");




        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(almancaA2_1Unite6EslestirmeTestDegerGonder);




    }




    

    /**
     * Writes matchScore under one key in its own preferences file. commit writes synchronously,
     * and it runs once per counting step.
     */
    private void saveMatchScore() 

    {




        SharedPreferences.Editor editor = getActivity()
            .getSharedPreferences
            
            (
            
                "almancaA2_1Unite6EslestirmeTesti9",
                0
            
            )
            
            .edit();




        editor.putInt("almancaA2_1Unite6EslestirmeTestiPuanDegeri9", matchScore);




        editor.commit();








    }
    



    /**
     * Stores matchScore as the earlier rate that the next report reads when it opens, so that
     * report shows this game's final rate as its previous one.
     */
    private void savePreviousRate() 

    {




        prefs = getActivity()
            .getSharedPreferences
            
            (
            
                "almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani9",
                0
            )
            
            ;


        SharedPreferences.Editor editor = prefs.edit();




        editor.putInt("almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani9", matchScore);




        editor.commit();




        prefs = getActivity()
            .getSharedPreferences
            
            (
            
                "almancaA2_1Unite6EslestirmeTestiBirOncekiBasariOrani9",
                0
        
            )
            
            ;



    }
    



    /**
     * Writes the savedColor string chosen by the report button to its own preferences file,
     * synchronously through commit.
     */
    private void saveColorPreference() 

    {




        SharedPreferences.Editor editor = getActivity()
            .getSharedPreferences
            
            (
            
                "almancaA2_1Unite6EslestirmeTestiRenkKaydet9",
                0
            
            )
            
            .edit();





        editor.putString("almancaA2_1Unite6EslestirmeTestiRenkDegeri9", savedColor);




        editor.commit();





            


    }




    /**
     * Dismisses a report still showing when the fragment's view is destroyed, so the dialog does
     * not outlive it. Clearing the field afterwards makes a later call skip the dismiss.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (resultDialog != null)
        {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }
}
