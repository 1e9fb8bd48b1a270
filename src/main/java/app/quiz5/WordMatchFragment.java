/*
 * Runs a tap-to-match exercise. Seven pairs go into two separately shuffled pools, five buttons
 * from each pool fill a left and a right column, and one tap in each column tests whether both
 * buttons carry the same pair id. Both click listeners share the selectedLeft and selectedRight
 * fields and pass each attempt to a colour animation. A correct attempt slides both buttons away,
 * counts the match and refills each column while the pools last. After the seventh match a result
 * dialog shows the counts, worker threads count two progress bars up, and scores go to
 * SharedPreferences before a local broadcast.
 */
package app.quiz5;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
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
import java.util.Iterator;
import java.util.List;
import android.graphics.Color;

public class WordMatchFragment extends Fragment {

    /**
     * Every pair the exercise uses. Its size, seven here, is the number of correct matches needed
     * before the result dialog opens, because animateSelectedOut compares matchedCount against it.
     */
    private List allPairs;
    /**
     * Pairs still waiting for a left-column button. The head element is always the next one shown
     * and is removed right after its button is built, so the pool shrinks from seven to two during
     * setup and to zero after two refills.
     */
    private List leftPool;
    /**
     * Holds the same pairs as leftPool but is shuffled on its own, so the order of the right
     * column, and which answers appear first, does not depend on the left column.
     */
    private List rightPool;
    
    /**
     * The left button chosen so far, or null. Between attempts at most one of the two selections
     * is set, because whichever listener finds the other side already chosen starts an attempt at
     * once.
     */
    private Button selectedLeft;
    /**
     * Right-column counterpart of selectedLeft. animateSelectedOut and the wrong-pair animation
     * set it back to null when their animations end.
     */
    private Button selectedRight;
    
    /**
     * Position of the last touch, in pixels relative to the touched button. touchListener records
     * it before the click callback runs, and both reveal animations use it as their centre.
     */
    private int touchX;
    private int touchY;
    
    /**
     * Button widths in pixels, computed once from the display size. The slide animations also move
     * buttons by 1.5 times these widths, so the buttons start and end fully off screen.
     */
    private int leftWidth;
    private int rightWidth;
    /**
     * Fixed height for right-column buttons: the display height divided by 7.1.
     */
    private int buttonHeight;

    private LinearLayout leftColumn;
    private LinearLayout rightColumn;

    /**
     * Cleared as soon as an attempt starts and set again only when its animation finishes. This
     * stops taps during the 400 ms colour reveal and the 300 ms slide from changing the selection.
     */
    private boolean inputEnabled = true;
    /**
     * Counts correct pairs whose slide-out has finished. It is the only counter checked against
     * allPairs to decide that the exercise is over.
     */
    private int matchedCount = 0;
    
    /**
     * Boxed doubles, so the success rate divides without integer truncation. Each attempt adds one
     * to exactly one of them, so after seven matches correctCount is 7.0 and wrongCount is the
     * number of misses.
     */
    public Double correctCount = 0.0;
    public Double wrongCount = 0.0;
    /**
     * correctCount minus wrongCount. At the end, 6 or more picks the top card, 3 up to below 6
     * picks the middle card, and anything lower picks the low card.
     */
    public Double netScore;
    /**
     * Sum of both counts, that is, every attempt made. It is the divisor of the success rate.
     */
    public Double totalAttempts;
    public Double successRate;

    /**
     * Title views of the top, middle and low result cards. Only the one belonging to the card
     * being shown is looked up and coloured.
     */
    public TextView themeLabelA;
    public TextView themeLabelB;
    public TextView themeLabelC;
    
    public TextView labelTotal;
    public TextView labelCorrect;
    public TextView labelWrong;
    public TextView labelSuccess;
    public TextView labelPrevSuccess;
    
    /**
     * Value views on the result card: the total, correct and wrong counts, plus the two
     * percentages that the counting threads fill in.
     */
    TextView totalValue;
    TextView correctValue;
    TextView wrongValue;
    TextView successValue;
    TextView previousSuccessValue;
    
    CardView resultCard;
    
    CardView pairCard1;
    CardView pairCard2;
    CardView pairCard3;
    CardView pairCard4;
    CardView pairCard5;
    
    /**
     * Bars on the result card. One counts up to this run's rate, the other to the rate stored by
     * the previous run.
     */
    ProgressBar successProgress;
    ProgressBar previousProgress;
    
    private Button continueButton;
    private Button exitButton;
    
    /**
     * Counters the worker threads raise one step at a time up to the two rates. successScore is
     * also the value that saveScore and savePreviousSuccess store at every step.
     */
    int successScore = 0;
    int previousScore = 0;
    
    /**
     * 0 or 1 selects one of two colour sets. It is loaded in onCreate and read again when a result
     * card opens. Other values match no case, so buttons get no themed background and clicks
     * select nothing.
     */
    int themeIndex;
    
    /**
     * Created while the fragment object is constructed, so each handler belongs to that thread's
     * looper. The worker threads post their UI updates through these two handlers instead of
     * touching views themselves.
     */
    private Handler successHandler = new Handler();
    private Handler previousHandler = new Handler();
    
    /**
     * Points at the store that holds the previous success rate. Both the result branches and
     * savePreviousSuccess reassign it.
     */
    SharedPreferences prefs;
    
    /**
     * Formats numbers for the default locale. It is capped at two fraction digits before use, so a
     * count of 8.0 shows as 8.
     */
    NumberFormat percentFormat = NumberFormat.getNumberInstance();
    
    /**
     * Text chosen by the dialog buttons and written out by saveResultMessage. The top card stores
     * first_result_message; the other two cards store second_result_message.
     */
    String resultMessage;
    
/****************************************************************************************************************************
 * MATCHING RIGHT                                                                                                           *
 ****************************************************************************************************************************/    
    private View.OnClickListener rightColumnListener = new View.OnClickListener() 
    {
    	// Handles a tap on a right-column button. If a left button is already chosen, the tap
    	// completes an attempt and returns. Otherwise it only moves the highlight within the right
    	// column.
    	public void onClick(View rightButton) 
    	{
    		
    		// Taps are ignored while an attempt's animations are running.
    		if (inputEnabled == false) 
    		{
    			return;
            }
    		
    		// A left button is waiting, so this tap becomes the second half of an attempt. The
    		// right button is not highlighted first; the animation applies the result colour
    		// instead.
    		if (selectedLeft != null) 
            {
    			selectedRight = ((Button) rightButton);
    			// Both buttons were tagged with their pair's id when built, so equal tags mean the
    			// question and the answer come from the same VocabPair.
    			if (selectedLeft.getTag() == selectedRight.getTag()) 
    			{
    				inputEnabled = false;
                  	animateCorrectPair(selectedLeft, selectedRight);
       				// The counter rises before the animation finishes. The match counts toward
       				// completion only later, in animateSelectedOut.
       				correctCount ++;
    			}
    			else
    			{
    				inputEnabled = false;
    				animateWrongPair(selectedLeft, selectedRight);
    				wrongCount ++;
    			}
    			// Kept current after every attempt, e.g. 3 correct and 1 wrong gives 2.0. The
    			// final value is computed again when the exercise ends.
    			netScore = correctCount - wrongCount;    			
    			return;
    		}    		
                    		
    		// No left button is selected yet, so the tap only chooses this right button, using the
    		// theme's highlight colour.
    		switch(themeIndex)   	    
    		{
    			case 0:
    		
    				// Choosing a second right button first restores the old one to the default
    				// tint. Tapping the same button again also takes this branch: it is reset,
    				// tinted again, and stays selected.
    				if(selectedRight != null)
    				{
    					selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultcolor)));
    					rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectioncolor)));
        				selectedRight = (Button) rightButton;

        				return;
    				}
    				
    				// First right-hand choice: the button is remembered and tinted.
    				selectedRight = (Button) rightButton;
    				
    				rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectioncolor)));
    				
    				break;
    				
    			// Same steps as theme 0, using the second highlight colour.
    			case 1:
    	    		
    				if(selectedRight != null)
    				{
    					selectedRight.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultcolor)));
    					rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectioncolor2)));
        				selectedRight = (Button) rightButton;
    	    			
        				return;
    				}
    				
    				selectedRight = (Button) rightButton;
    				
    				rightButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectioncolor2)));
    		
    				break;
    		    		
    			// For an unknown theme nothing gets selected.
    			default:
    		
    				break;
		
    		}
        }
    };    
    
/****************************************************************************************************************************
 * MATCHING LEFT                                                                                                            *
 ****************************************************************************************************************************/ 
    private View.OnClickListener leftColumnListener = new View.OnClickListener() 
    {
    	// Mirror of the right-column listener. It completes an attempt when a right button is
    	// waiting; otherwise it moves the left-column highlight.
    	public void onClick(View leftButton) 
    	{
    		if (inputEnabled == false) 
    		{
    			return;
            }
    		
    		// For example, a right button was chosen first and now this left tap arrives: both
    		// selections are set and the attempt is judged here.
    		if (selectedRight != null) 
            {
                selectedLeft = ((Button) leftButton);
                if (selectedLeft.getTag() == selectedRight.getTag()) 
                {
                	// Input stays off until the colour animation ends (wrong attempt) or the
                	// slide-out ends (correct attempt).
                	inputEnabled = false;
                	animateCorrectPair(selectedLeft, selectedRight);
            		correctCount ++;
                }
                else 
                {
                	inputEnabled = false;
                    animateWrongPair(selectedLeft, selectedRight);
                    wrongCount ++;
                }
                netScore = correctCount - wrongCount;                
                return;
            }
    		
    		// This only highlights; no attempt happens until the other column is tapped.
    		switch(themeIndex)   	    
    		{
	    		case 0:
	    	
	    			// Tapping the selected left button again resets and re-tints it, so it stays
	    			// selected.
	    			if(selectedLeft != null)
	    			{
	    				selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultcolor)));
	    				leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectioncolor)));
	    				selectedLeft = (Button) leftButton;
	    	            
	    				return;
	    			 }
	    			 
	    			 selectedLeft = (Button) leftButton;
	    			
	    			 leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectioncolor)));
	    				    		
	    			 break;
    			
	    		case 1:
	    	
	    			if(selectedLeft != null)
	    			{
	    				selectedLeft.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultcolor)));
	    				leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectioncolor2)));
	    				selectedLeft = (Button) leftButton;
	    	    	    
	    				return;
	    			}
	    			
	    			selectedLeft = (Button) leftButton;
	    			
	    			leftButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.selectioncolor2)));
	    		
	    			break;
 
	    		default:
	    	
	    			break;
	    	    }    		    	    
    	 }
    };
    /**
     * Kept so that onDestroyView can close whichever result dialog is open.
     */
    private Dialog resultDialog;

    /**
     * Inflates the fragment layout without attaching it; the fragment manager adds the returned
     * view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        return inflater.inflate(R.layout.fragment_responsive,container,false);
    } 
        
    /**
     * Runs after onCreate, so themeIndex is already loaded when the buttons below are styled. It
     * builds the pair lists, fills both columns with five buttons each and starts the slide-in.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Keeps this fragment object across configuration changes of its activity instead of
        // creating a new one.
        setRetainInstance(true);
 
/****************************************************************************************************************************
 * INCOMING LAYOUTS                                                                                                         *
 ****************************************************************************************************************************/
        leftColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.left_column);
        // Both column containers are looked up through the activity's view tree, not the
        // fragment's own view. The cast assumes the host is a FragmentActivity.
        rightColumn = (LinearLayout) ((FragmentActivity) getContext()).findViewById(R.id.right_column);
  	    
        // New lists on every call, so both pools start full each time this runs.
        allPairs = new ArrayList();
        leftPool = new ArrayList();
        rightPool = new ArrayList();
        
/****************************************************************************************************************************
 * PAIRS                                                                                                                    *   
 ****************************************************************************************************************************/
        allPairs.add(new VocabPair("Wohin gehst du? (der Supermarkt)","Ich gehe in den Supermarkt.",0));
        // Each pair carries an id, 0 to 6 here, which later becomes the tag on both of its
        // buttons. The ids must be distinct, or buttons from unrelated pairs would match.
        allPairs.add(new VocabPair("Wohin gehst du? (das Kino)","Ich gehe ins Kino.",1));        
        allPairs.add(new VocabPair("Wohin gehst du? (das Caf\u00e9)","Ich gehe ins Caf\u00e9.",2));
        allPairs.add(new VocabPair("Wohin gehst du? (das Essen)","Ich gehe zum Essen.",3));
        allPairs.add(new VocabPair("Wohin gehst du? (der Sport)","Ich gehe zum Sport.",4));
        allPairs.add(new VocabPair("Wohin gehst du? (der Arzt)","Ich gehe zum Arzt.",5));
        allPairs.add(new VocabPair("Wohin gehst du? (Maria)","Ich gehe zu Maria.",6));
        
        // Every pair goes into both pools, so each question and each answer is shown exactly once
        // over the whole exercise.
        for (Iterator iter = allPairs.iterator(); iter.hasNext();) 
        {
        	VocabPair pair = (VocabPair) iter.next();
            leftPool.add(pair);
            rightPool.add(pair);            
        }
        
/****************************************************************************************************************************
 * LEFT BUTTONS                                                                                                             *
 ****************************************************************************************************************************/
        leftWidth = computeLeftWidth();
        // Sizes are taken once here and reused by every button built later in addPairButtons.
        rightWidth = computeRightWidth();
        buttonHeight = computeButtonHeight();
        
        // Shuffled apart from rightPool, so the first five left questions and the first five right
        // answers are separate random picks. With seven pairs, at least three of the five visible
        // questions have their answer on screen; the rest appear as later pairs are added.
        Collections.shuffle(leftPool);
        
        // Builds five buttons. Each pass reads the head of the pool and removes it at the end, so
        // two pairs remain after the loop.
        for (int i = 0; i < 5; i++) 
        {
        	Button leftButton = new Button(getContext());
            leftButton.setText(((VocabPair) leftPool.get(0)).getLeftText());
            leftButton.setAllCaps(false);
    	    leftButton.setWidth(leftWidth);
    	    
    	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    	    	    		
    	    	ViewGroup.LayoutParams.WRAP_CONTENT, 
    	    	ViewGroup.LayoutParams.WRAP_CONTENT);
    	    		
    	    // Margins come from integer resources; the bottom margin reuses margin_start.
    	    params.setMargins(getResources().getInteger(R.integer.margin_start), getResources().getInteger(R.integer.margin_top), 
    	    		
    	    	getResources().getInteger(R.integer.margin_end),getResources().getInteger(R.integer.margin_start));

    	    leftButton.setLayoutParams(params);
    	    leftButton.setTextSize(13);
    	    leftButton.setGravity(Gravity.CENTER);
		    leftButton.setElegantTextHeight(true); 
		    
		    int dateBackground;            	
	    		
	    	// Background and text colour follow the theme. There is no default case, so other
	    	// theme values keep the platform button look.
	    	switch(themeIndex)
	    	{
	    	    case 0:
	    		
	    		    leftButton.setBackground(this.getResources().getDrawable(R.drawable.deneme_a22_ubung_33));
		    	    leftButton.setTextColor(dateBackground = this.getResources().getColor(R.color.softcolor3));
	    	    	    		
		    	    break;
	    		
	    	    case 1:
	    		
	    		    leftButton.setBackground(this.getResources().getDrawable(R.drawable.deneme_a22_ubung_55));
		    	    leftButton.setTextColor(dateBackground = this.getResources().getColor(R.color.softcolor));
	    		
		    	    break;
	    	}

    	    // The pair id tag is what the click listeners compare.
    	    leftButton.setTag(((VocabPair) leftPool.get(0)).getId());
            leftButton.setOnClickListener(leftColumnListener);
            // Records touch coordinates without consuming the event, so the click listener still
            // fires afterwards.
            leftButton.setOnTouchListener(touchListener);
            leftColumn.addView(leftButton);
            // Removing the head makes the next pass read the next shuffled pair.
            leftPool.remove(0);
        }
        
/****************************************************************************************************************************
 * RIGHT BUTTONS                                                                                                            *      
 ****************************************************************************************************************************/ 
        Collections.shuffle(rightPool);
        
        // Same as the left loop but with the answer text, and each button also gets the fixed
        // height.
        for (int i = 0; i < 5; i++) 
        {
        	Button rightButton = new Button(getContext());
        	rightButton.setText(((VocabPair) rightPool.get(0)).getRightText());
            rightButton.setAllCaps(false);
            rightButton.setWidth(rightWidth);
            
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            		
            	ViewGroup.LayoutParams.WRAP_CONTENT, 
            	ViewGroup.LayoutParams.WRAP_CONTENT);
            
            params.setMargins(getResources().getInteger(R.integer.margin_start), getResources().getInteger(R.integer.margin_top), 
            		
                getResources().getInteger(R.integer.margin_end),getResources().getInteger(R.integer.margin_start));
            
            rightButton.setLayoutParams(params);
            // Only right buttons get this fixed height here; left buttons size to their text.
            rightButton.setHeight(buttonHeight);
    	    rightButton.setTextSize(13);
 
    	    int dateBackground;
		    
	    	switch(themeIndex)
	    	{
	    	    case 0:
	    		
	    		    rightButton.setBackground(this.getResources().getDrawable(R.drawable.deneme_a22_ubung_33));
		    	    rightButton.setTextColor(dateBackground = this.getResources().getColor(R.color.softcolor3));
		    	    
		    	    break;
		    	    
	    	    case 1:
	    		
	    		    rightButton.setBackground(this.getResources().getDrawable(R.drawable.deneme_a22_ubung_55));
		    	    rightButton.setTextColor(dateBackground = this.getResources().getColor(R.color.softcolor));
		    	    
		    	    break;
	    	}
 
    	    rightButton.setTag(((VocabPair) rightPool.get(0)).getId());
            rightButton.setOnClickListener(rightColumnListener);
            rightButton.setOnTouchListener(touchListener);
            rightColumn.addView(rightButton);                                  
            rightPool.remove(0);
        }	 
        
        // Runs after all ten buttons are added, because it indexes the column children directly.
        animateButtonsIn();
    }
    
    /**
     * Left buttons take the larger share of the width: a 1080 px wide display gives 1080 / 1.8 =
     * 600 px.
     */
    private int computeLeftWidth() 
    {
    	// getSize fills the point with the display size in pixels, and the cast below truncates
    	// the quotient.
    	Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
         
        return (int) (screenSize.x / 1.8);
    }
    
    /**
     * A 1080 px display gives 1080 / 2.5 = 432 px, so the two columns together use 1032 of the
     * 1080 px before margins.
     */
    private int computeRightWidth() 
    {
    	Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
            
        return (int) (screenSize.x / 2.5);
    }
    
    /**
     * A 1920 px tall display gives 1920 / 7.1 = 270.4, truncated to 270 px.
     */
    private int computeButtonHeight() 
    {
    	Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
            
        return (int) (screenSize.y / 7.1);
      }
    
    /**
     * Slides every initial button in from beyond its own screen edge: the left column from the
     * left, the right column from the right.
     */
    private void animateButtonsIn() 
    {
        for (int i = 0; i < leftColumn.getChildCount(); i++) 
        {
            // Counts down from child 4, which assumes the five buttons added during setup are the
            // only children of the column. With i = 0 the bottom button arrives in 400 ms; with i
            // = 4 the top one takes 680 ms, so lower buttons settle first.
            ObjectAnimator animator = ObjectAnimator.ofFloat(leftColumn.getChildAt(4 - i),
                "translationX", -leftWidth * 1.5f, 0);
                
            // Each step up the column lasts 70 ms longer.
            animator.setDuration(400 + (i * 70));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
        
        for (int i = 0; i < rightColumn.getChildCount(); i++) 
        {
            ObjectAnimator animator = ObjectAnimator.ofFloat(rightColumn.getChildAt(4 - i),
                "translationX", rightWidth * 1.5f, 0);
                
            animator.setDuration(400 + (i * 70));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Plays a circular reveal on both buttons in the correct-answer tint, then starts the
     * slide-out. Both animators last 400 ms, so the end of the first is treated as the end of
     * both.
     */
    private void animateCorrectPair(final Button button1, final Button button2) 
    {
    	// The radius spans button1 from corner to corner: a 600 by 270 px button gives about 658
    	// px. The same radius is used for button2.
    	float endRadius = (float) Math.hypot(button1.getWidth(), button1.getHeight());
    	// touchX and touchY belong to whichever button was tapped last, yet they serve as the
    	// centre on both buttons.
    	final Animator animator1 = ViewAnimationUtils.createCircularReveal(button1, touchX, touchY, 0, endRadius);
        final Animator animator2 = ViewAnimationUtils.createCircularReveal(button2, touchX, touchY, 0, endRadius);
         
        animator1.setDuration(400);
        animator2.setDuration(400);
        	
        // The correct tint goes on when the reveal starts, replacing any selection highlight.
        animator1.addListener(new Animator.AnimatorListener() 
        {
        	@Override
            public void onAnimationStart(Animator animation) 
        	{
        		switch(themeIndex)   	    
        		{
        		case 0:
            		        
        			button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctcolor)));
        		
        			break;
        		
        		case 1:
            		        
        			button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctcolor2)));
        		
        			break;
        		
        		default:
        		
        			break;
        			
        		}
            }
        		
        	// Only this animator drives the next step; making animator2 call it too would start
        	// the slide-out twice.
        	@Override
        	public void onAnimationEnd(Animator animation) 
        	{    
            	animateSelectedOut();
            }
        	
        	@Override
            public void onAnimationRepeat(Animator animation) 
        	{
            }
        	
        	@Override
            public void onAnimationCancel(Animator animation) 
        	{
            }
        	});
        	
        	// Colours the second button only; it has no end action.
        	animator2.addListener(new Animator.AnimatorListener() 
        	{
            	@Override
                public void onAnimationStart(Animator animation) 
            	{
            		switch(themeIndex)   	    
            		{
            		case 0:
                		        
            			button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctcolor)));
            		
            			break;
            		
            		case 1:
                		        
            			button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correctcolor2)));
            		
            			break;
            		
            		default:
            		
            			break;
            			
            		}
            	}
            	
            	@Override
            	public void onAnimationEnd(Animator animation) 
            	{            				
            	}
            	
            	@Override
                public void onAnimationRepeat(Animator animation) 
            	{
                }
            	
            	@Override
            	public void onAnimationCancel(Animator animation) 
            	{
                }
            });
         
            // Both reveals start together, so the two buttons change colour at the same moment.
            animator1.start();
            animator2.start();
 
    }
    
    /**
     * Slides the matched pair off screen in 300 ms, hides the two buttons and resets the
     * selection. It then refills the columns or, after the last match, builds the result dialog.
     * It reads selectedLeft and selectedRight, so they must still hold the matched buttons when it
     * runs.
     */
    private void animateSelectedOut() 
    {
    	// The left button leaves to the left and the right button to the right, each by 1.5 times
    	// its column width.
    	ObjectAnimator animator1 = ObjectAnimator.ofFloat(selectedLeft, "translationX", 0, -leftWidth * 1.5f);
    	ObjectAnimator animator2 = ObjectAnimator.ofFloat(selectedRight, "translationX", 0, rightWidth * 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        
        animatorSet.addListener(new Animator.AnimatorListener() 
        {
        	@Override
            public void onAnimationStart(Animator animation) 
        	{
            }
            
        	@Override
            public void onAnimationEnd(Animator animation) 
        	{
                // GONE frees the space of the two buttons so the column closes up; the buttons
                // stay children of their column.
                selectedRight.setVisibility(View.GONE);
                selectedLeft.setVisibility(View.GONE);
                
                // Clearing the selection and re-enabling input together makes the board ready for
                // the next attempt.
                selectedLeft = null;
                selectedRight = null;
                inputEnabled = true;
                
                // Incremented only here, after the pair is hidden, so the completion check below
                // sees the current count.
                matchedCount++;
                
/****************************************************************************************************************************
 * IF USER MATCHES ALL PAIRS                                                                                                *
 ****************************************************************************************************************************/                
                if (rightPool.size() == 0 && leftPool.size() == 0)
                {
                	// Completion needs both pools empty and every pair matched. Trace: the pools
                	// hold two pairs after setup; the first two matches each refill and drain them
                	// to zero; matches three to six change nothing more; the seventh reaches the
                	// result here.
                	if (matchedCount == allPairs.size())
                	{
                		// Example: 7 correct and 1 wrong give netScore 6.0, totalAttempts 8.0 and
                		// successRate 7 / 8 * 100 = 87.5.
                		netScore = correctCount - wrongCount;
                		totalAttempts = correctCount + wrongCount;
                		successRate = correctCount / totalAttempts * 100;
                		
/****************************************************************************************************************************
 * IF NETSCORE IS 6 OR MORE                                                                                                 *
 ****************************************************************************************************************************/                			
  	                		if(netScore >= 6) 	                			
  	                		{
  	                			// Top result, reached with at most one wrong attempt because
  	                			// correctCount is 7. The three score branches are separate ifs,
  	                			// but exactly one matches because netScore does not change between
  	                			// them.
  	                			LayoutInflater mInflater = LayoutInflater.from(getContext());

  	                			// Inflated with no parent because the dialog becomes its container
  	                			// through setContentView.
  	                			final CardView view = (CardView)mInflater.inflate(R.layout.top_score_result_card, null);  	                			
   	                			
  	                			resultCard = (CardView) view.findViewById(R.id.result_card);
  	                        	
  	                			pairCard1 = (CardView) view.findViewById(R.id.pair_card1);
  	                			pairCard2 = (CardView) view.findViewById(R.id.pair_card2);
  	                			pairCard3 = (CardView) view.findViewById(R.id.pair_card3);
  	                			pairCard4 = (CardView) view.findViewById(R.id.pair_card4);
  	                			pairCard5 = (CardView) view.findViewById(R.id.pair_card5);
    	                		
  	                			continueButton = (Button) view.findViewById(R.id.continue_button);
  	                			exitButton = (Button)view.findViewById(R.id.exit_button);  	                   	
  	                			
  	                			themeLabelA = (TextView) view.findViewById(R.id.text20);
  	                			
  	                			labelTotal = (TextView) view.findViewById(R.id.text_view_total);
  	                			labelCorrect = (TextView) view.findViewById(R.id.text_view_correct);
  	                			labelWrong = (TextView) view.findViewById(R.id.text_view_wrong);
  	                			labelSuccess = (TextView) view.findViewById(R.id.text_view_success);
  	                			labelPrevSuccess = (TextView) view.findViewById(R.id.text_view_previous_success);
  	                			
  	                			totalValue = (TextView) view.findViewById(R.id.text1);
  	                	   		correctValue = (TextView) view.findViewById(R.id.text2);                    	  		
  	                	   		wrongValue = (TextView) view.findViewById(R.id.text3);                    	   		
  	                	   		successValue = (TextView) view.findViewById(R.id.text4);
  	                	   		previousSuccessValue = (TextView) view.findViewById(R.id.text5);

  	                	   		successProgress = (ProgressBar) view.findViewById(R.id.first_progress_bar);
  	                	   		previousProgress = (ProgressBar) view.findViewById(R.id.second_progress_bar);
  	                	   			                	   		
  	                	   		// Set before any formatting below.
  	                	   		percentFormat.setMaximumFractionDigits(2);
  	                	   			                   	   			                    	   		
  	                	   		// Also stored in resultDialog, so it can be closed if the view is
  	                	   		// destroyed while the dialog is open.
  	                	   		final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
  	                	   		
  	                	   		dialog.setContentView(view);
  	                	   		// A transparent window background lets the card's own rounded
  	                	   		// background show.
  	                	   		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  	    		        	   			        	   		 	    		        	   		
  	                	   		// The counts are whole numbers, so 8.0 shows as 8.
  	                	   		String total = percentFormat.format(totalAttempts);               	   		
  	                	   		String correct = percentFormat.format(correctCount);                    	   		
  	                	   		String wrong = percentFormat.format(wrongCount);
  	                	   					               	   		
  	                	   		totalValue.setText(total);               	   		
  	                	   		correctValue.setText(correct);                    	  		
  	                	   		wrongValue.setText(wrong); 
  	                	   		
  	                	   		// Fixed captions for the five rows of the card.
  	                	   		labelTotal.setText("Toplam Deneme Sayısı");
  	                	   		labelCorrect.setText("Doğru Eşleştirme Sayısı");
  	                	   		labelWrong.setText("Yanlış Eşleştirme Sayısı");
  	                	   		labelSuccess.setText("Başarı Oranı");
  	                	   		labelPrevSuccess.setText("Bir Önceki Başarı Oranı");
  	                	   		
  	                	   		// Reads the theme again, so a change made since onCreate applies
  	                	   		// to the result card.
  	                	   		SharedPreferences  temaKontrol = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);    
  	                	   	  	themeIndex = temaKontrol.getInt("temaDegistirDeger", 0);   	 
  	                	   	
  	                	   	  	switch(themeIndex)
  	                	   	  	{
  	                	   	  		case 0:
  	                	   	  			
  	                	   	  			// Theme 0 uses the light card and one colour for both
  	                	   	  			// title and captions. Theme 1 uses the dark card and a
  	                	   	  			// separate title colour.
  	                	   	  			Drawable drawable = getActivity().getResources().getDrawable(R.drawable.white2_rounded_rectangle);	                	   	  				 
 	                	   	  			resultCard.setBackground(drawable);
 	                	   	  			
  	                	   	  			themeLabelA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor)));
  	                	   	  			labelTotal.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor)));
  	                	   	  			labelCorrect.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor)));
  	                	   	  			labelWrong.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor)));
  	                	   	  			labelSuccess.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor)));
  	                	   	  			labelPrevSuccess.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor)));
  	                	   	  			
  	                	   	  			break;
  	                	   	  		case 1:
  	                	   	  			
  	                	   	  			Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.dark2_rounded_rectangle);	                	   	  				 
 	                	   	  			resultCard.setBackground(drawable2);

 	                	   	  			themeLabelA.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor3)));
 	                	   	  			labelTotal.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor2)));
 	                	   	  			labelCorrect.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor2)));
 	                	   	  			labelWrong.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor2)));
 	                	   	  			labelSuccess.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor2)));
 	                	   	  			labelPrevSuccess.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor2)));
 	                	   	  			
  	                	   	  			break;
  	                	   	  	}
 	                	   	  	
/*************************************************************************************************************
 * ANIMATES FIRST PROGRESS BAR                                                                               *
 *************************************************************************************************************/  	                			
 	                	   	  		new Thread(new Runnable() 
 	                	   			{
 	                    			     	// Counts the first bar up on a worker thread, posting
 	                    			     	// one UI update per percent so the bar animates
 	                    			     	// instead of jumping.
 	                    			     	public void run() 
 	                    			     	{
 	                    			    		
 	                    			    		// Stops at the first whole number not below the
 	                    			    		// rate: for 87.5 it posts 1 through 88, and for 100
 	                    			    		// it posts 1 through 100.
 	                    			    		while(successScore < successRate)    			    			
 	                    			    		{
 	                    			    			successScore ++;
 	                    			    			final int step = successScore;
 	                    			    			successHandler.post(new Runnable() 
 	                    	    	    	        {
 	                    			    				public void run() 
 	                    			    				{
 	                    	                         		// Runs later on the handler's thread and shows the
 	                    	                         		// step captured at posting, so each percentage shows
 	                    	                         		// in turn. Every step also commits successScore to both
 	                    	                         		// preference stores. The last posted step sees the
 	                    	                         		// final value, and that is what stays stored.
 	                    	                         		successProgress.setProgress(step);
 	                    	                         		successValue.setText(step + "%");
 	                    	                         		saveScore();
 	                    	                         		savePreviousSuccess();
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
 	                	   	  		
/*************************************************************************************************************
 * ANIMATES SECOND PROGRESS BAR                                                                              *
 *************************************************************************************************************/ 		        	   	
	                	   	  		prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
	            		      	
	                	   	  		// The saves queued by the first thread run on the handler's
	                	   	  		// looper, which is the thread running this callback, so they
	                	   	  		// cannot run before this read. It still returns the rate
	                	   	  		// stored by the last finished run, for example 75.
	                	   	  		final int previousRate = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani4", 0);
	                	   	  		
  	                	   	  		new Thread(new Runnable() 
  	                	   			{
  	                    			     	public void run() 
  	                    			     	{
  	                    			    		
  	                    			    		// Counts the second bar from 0 up to the stored
  	                    			    		// rate. A stored 0 posts nothing, so the bar keeps
  	                    			    		// its initial state.
  	                    			    		while(previousScore < previousRate)    			    			
  	                    			    		{
  	                    			    			previousScore ++;
  	                    			    			final int shownPreviousScore = previousScore;
  	                    			    			previousHandler.post(new Runnable() 
  	                    	    	    	        {
  	                    			    				public void run() 
  	                    			    				{
  	                    	                         		previousProgress.setProgress(shownPreviousScore);
  	                    	                         		previousSuccessValue.setText(shownPreviousScore + "%");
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
  	                	   	  		
  	                	   	  		// Back presses and outside taps cannot close the card, so only
  	                	   	  		// the two buttons below end it.
  	                	   	  		dialog.setCancelable(false);
  	                	   	  		dialog.show();
  	                	   	  		
  	                	   	  		// Continue stores the message, announces completion and closes
  	                	   	  		// the dialog, leaving the activity open.
  	                	   	  		continueButton.setOnClickListener(new View.OnClickListener() 
  	                	   	  		{
  	                		   	  		
  	                		   	  			@Override
  	                		   	  			public void onClick(View arg0) 
  	                		   	  			{
  	                		   	  				resultMessage = getResources().getString(R.string.first_result_message);
  	                		   	  				saveResultMessage();
    	    	                		  	   	
  	                		   	  				broadcastResult();
  	                		   	  				dialog.dismiss();
  	                		   	  			}
  	                		   	  		});
  	                	   	  			
  	                	   	  		// Exit does the same, then finishes the hosting activity.
  	                	   	  		exitButton.setOnClickListener(new View.OnClickListener() 
  	                	   	  		{
  	                		   	  		
  	                		   	  			@Override
  	                		   	  			public void onClick(View arg0) 
  	                		   	  			{
  	                		   	  				resultMessage = getResources().getString(R.string.first_result_message);
  	                		   	  				saveResultMessage();
    	    	                		  	   	
  	                		   	  				broadcastResult();
  	                		   	  				dialog.dismiss();
  	                		   	  				getActivity().finish(); 
  	                	   		        	}
  	                	   	  		});
  	                       	  	}
                		
/****************************************************************************************************************************
 * IF NETSCORE IS AT LEAST 3 AND BELOW 6                                                                                    *
 ****************************************************************************************************************************/                     		
                		if(netScore >= 3 && netScore < 6) 
  	                		{
           	                // Middle result: netScore from 3 up to but not including 6. With seven
           	                // correct attempts, that means two to four wrong ones.
           	                LayoutInflater mInflater = LayoutInflater.from(getContext());

           	                final CardView view = (CardView)mInflater.inflate(R.layout.mid_score_result_card, null);
  	                			
             	   			
  	                		resultCard = (CardView) view.findViewById(R.id.result_card);
  	                        	
  	                		pairCard1 = (CardView) view.findViewById(R.id.pair_card1);
  	                		pairCard2 = (CardView) view.findViewById(R.id.pair_card2);
  	                		pairCard3 = (CardView) view.findViewById(R.id.pair_card3);
  	                		pairCard4 = (CardView) view.findViewById(R.id.pair_card4);
  	                		pairCard5 = (CardView) view.findViewById(R.id.pair_card5);
      	                		
  	                		continueButton = (Button) view.findViewById(R.id.continue_button);
  	                		exitButton = (Button)view.findViewById(R.id.exit_button);
  	                   	
  	                		// The middle card's title has its own id, so only themeLabelB is set
  	                		// here.
  	                		themeLabelB = (TextView) view.findViewById(R.id.title_view_b);
  	                			
  	                		labelTotal = (TextView) view.findViewById(R.id.text_view_total);
  	                		labelCorrect = (TextView) view.findViewById(R.id.text_view_correct);
  	                		labelWrong = (TextView) view.findViewById(R.id.text_view_wrong);
  	                		labelSuccess = (TextView) view.findViewById(R.id.text_view_success);
  	                		labelPrevSuccess = (TextView) view.findViewById(R.id.text_view_previous_success);
    	                			
  	                		totalValue = (TextView) view.findViewById(R.id.text1);
  	                	 	correctValue = (TextView) view.findViewById(R.id.text2);                    	  		
  	                	  	wrongValue = (TextView) view.findViewById(R.id.text3);                    	   		
  	                	   	successValue = (TextView) view.findViewById(R.id.text4);
  	                	   	previousSuccessValue = (TextView) view.findViewById(R.id.text5);

  	                	 	successProgress = (ProgressBar) view.findViewById(R.id.first_progress_bar);
  	                	   	previousProgress = (ProgressBar) view.findViewById(R.id.second_progress_bar);
  	                	   			                	   		
  	                	 	percentFormat.setMaximumFractionDigits(2);
  	                	   			                   	   			                    	   		
  	                	   	// Replaces resultDialog, so onDestroyView closes this dialog.
  	                	   	final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
  	                	   		
  	                	   	dialog.setContentView(view);
  	                	   	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  	    		        	   			        	   		 	    		        	   		
  	                	   	String total = percentFormat.format(totalAttempts);               	   		
  	                	   	String correct = percentFormat.format(correctCount);                    	   		
  	                	   	String wrong = percentFormat.format(wrongCount);
  	                	   					               	   		
  	                	   	totalValue.setText(total);               	   		
  	                	   	correctValue.setText(correct);                    	  		
  	                	   	wrongValue.setText(wrong); 
  	                	   			            	   		
  	                	   	labelTotal.setText("Toplam Deneme Sayısı");
  	                	   	labelCorrect.setText("Doğru Eşleştirme Sayısı");
  	                	   	labelWrong.setText("Yanlış Eşleştirme Sayısı");
  	                	   	labelSuccess.setText("Başarı Oranı");
  	                	   	labelPrevSuccess.setText("Bir Önceki Başarı Oranı");
  	                	   		
  	                	   	SharedPreferences  temaKontrol = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);    
  	                	   	// The theme is read again, as in the top branch.
  	                	   	themeIndex = temaKontrol.getInt("temaDegistirDeger", 0);   	 
  	                	   	
                    	   	switch(themeIndex)
                    	   	{
  	                	   	  	case 0:
  	                	   	  			
  	                	   	  		Drawable drawable = getActivity().getResources().getDrawable(R.drawable.white2_rounded_rectangle);	                	   	  				 
	                	   	  		resultCard.setBackground(drawable);
	                	   	  			
  	                	   	  		themeLabelB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor)));
  	                	   	  		labelTotal.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor)));
  	                	   	  		labelCorrect.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor)));
  	                	   	 		labelWrong.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor)));
  	                	   	  		labelSuccess.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor)));
  	                	   	        labelPrevSuccess.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor)));
  	                	   	  			
  	                	   	    break;
  	                	   	case 1:
  	                	   	  			
  	                	   		Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.dark2_rounded_rectangle);	                	   	  				 
 	                	   	  	resultCard.setBackground(drawable2);

 	                	   	  	themeLabelB.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor3)));
 	                	   	 	labelTotal.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor2)));
 	                	   	  	labelCorrect.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor2)));
 	                	   	 	labelWrong.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor2)));
 	                	   	 	labelSuccess.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor2)));
 	                	   	 	labelPrevSuccess.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor2)));
 	                	   	  			
                	   	  		break;
  	                	   	}
                    	   	
  	                		
                    	    /*************************************************************************************************************
                    	   	 * ANIMATES FIRST PROGRESS BAR                                                                               *
                    	   	 *************************************************************************************************************/       	                			
     	                	   new Thread(new Runnable() 
     	                	   {
     	                    			     	// Same counting as the top card: one post per
     	                    			     	// percent up to the success rate, and each step also
     	                    			     	// saves it.
     	                    			     	public void run() 
     	                    			     	{
     	                    			    		
     	                    			    		while(successScore < successRate)    			    			
     	                    			    		{
     	                    			    			successScore ++;
     	                    			    			final int step = successScore;
     	                    			    			successHandler.post(new Runnable() 
     	                    	    	    	        {
     	                    			    				public void run() 
     	                    			    				{
     	                    	                         		successProgress.setProgress(step);
     	                    	                         		successValue.setText(step + "%");
     	                    	                         		saveScore();
     	                    	                         		savePreviousSuccess();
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
     	                	   	  		
     	                	   /*************************************************************************************************************
     	                  	   * ANIMATES SECOND PROGRESS BAR                                                                              *
     	                  	   *************************************************************************************************************/ 		        	   	
     		                	   prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
     		            		      	
     		                	   // As in the top branch, this read happens before any queued
     		                	   // save runs, so it returns the earlier run's rate.
     		                	   final int previousRate = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani4", 0);
     		                	   	  		
     	                	   	  new Thread(new Runnable() 
     	                	   	  {
     	                    			     	public void run() 
     	                    			     	{
     	                    			    		
     	                    			    		while(previousScore < previousRate)    			    			
     	                    			    		{
     	                    			    			previousScore ++;
     	                    			    			final int shownPreviousScore = previousScore;
     	                    			    			previousHandler.post(new Runnable() 
     	                    	    	    	        {
     	                    			    				public void run() 
     	                    			    				{
     	                    	                         		previousProgress.setProgress(shownPreviousScore);
     	                    	                         		previousSuccessValue.setText(shownPreviousScore + "%");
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
    	                		   	  		
  	                		    // Not cancelable, as in the top branch.
  	                		    dialog.setCancelable(false);
    	                		dialog.show();  	                		
    	                		   	  		
    	                		continueButton.setOnClickListener(new View.OnClickListener() 
    	                		{
    	                				
    	                		    	@Override
    	                		    	public void onClick(View arg0) 
    	                		    	{
    	                		    		// The middle and low cards both store
    	                		    		// second_result_message.
    	                		    		resultMessage = getResources().getString(R.string.second_result_message);
    	                		    		saveResultMessage();
    	    	                		   	   	
    	                		    		broadcastResult();
    	                		    		dialog.dismiss();
    	                		    	}
    	                		   	});
    	                		   	  			
    	                		exitButton.setOnClickListener(new View.OnClickListener() 
    	                		{
    	                				
    	                			@Override
    	            	            public void onClick(View arg0) 
    	                			{
    	            		           			
    	                				resultMessage = getResources().getString(R.string.second_result_message);
    	                				saveResultMessage();
    	    	                	   	
    	                				broadcastResult();
    	                				dialog.dismiss();
    	                				// Finishing the activity after dismissing the dialog also
    	                				// destroys this fragment.
    	                				getActivity().finish();            			   		     
    	                			}
    	                		});
                       	  }
                		
/****************************************************************************************************************************
 * IF NETSCORE IS BELOW 3                                                                                                   *
 ****************************************************************************************************************************/                     		
                		if(netScore < 3) 
  	                	{
           	                // Low result: netScore under 3, that is, five or more wrong attempts
           	                // alongside the seven correct ones.
           	                LayoutInflater mInflater = LayoutInflater.from(getContext());

           	                final CardView view = (CardView)mInflater.inflate(R.layout.low_score_result_card, null);
  	                			
             	   			
  	                		resultCard = (CardView) view.findViewById(R.id.result_card);
  	                        	
  	                		pairCard1 = (CardView) view.findViewById(R.id.pair_card1);
  	                		pairCard2 = (CardView) view.findViewById(R.id.pair_card2);
  	                		pairCard3 = (CardView) view.findViewById(R.id.pair_card3);
  	                		pairCard4 = (CardView) view.findViewById(R.id.pair_card4);
  	                		pairCard5 = (CardView) view.findViewById(R.id.pair_card5);
      	                		
  	                		continueButton = (Button) view.findViewById(R.id.continue_button);
  	                		exitButton = (Button)view.findViewById(R.id.exit_button);
  	                   	
  	                		// themeLabelC is the low card's title.
  	                		themeLabelC = (TextView) view.findViewById(R.id.title_view_c);
  	                			
   	                		labelTotal = (TextView) view.findViewById(R.id.text_view_total);
  	                		labelCorrect = (TextView) view.findViewById(R.id.text_view_correct);
  	                		labelWrong = (TextView) view.findViewById(R.id.text_view_wrong);
  	                		labelSuccess = (TextView) view.findViewById(R.id.text_view_success);
  	                		labelPrevSuccess = (TextView) view.findViewById(R.id.text_view_previous_success);
    	                			
  	                		totalValue = (TextView) view.findViewById(R.id.text1);
  	                	 	correctValue = (TextView) view.findViewById(R.id.text2);                    	  		
  	                	  	wrongValue = (TextView) view.findViewById(R.id.text3);                    	   		
  	                	   	successValue = (TextView) view.findViewById(R.id.text4);
  	                	   	previousSuccessValue = (TextView) view.findViewById(R.id.text5);

  	                	 	successProgress = (ProgressBar) view.findViewById(R.id.first_progress_bar);
  	                	   	previousProgress = (ProgressBar) view.findViewById(R.id.second_progress_bar);
  	                	   			                	   		
  	                	 	percentFormat.setMaximumFractionDigits(2);
  	                	   			                   	   			                    	   		
  	                	   	final Dialog dialog = resultDialog = new Dialog(getContext(), R.style.sonuc_dialog_tema);
  	                	   		
  	                	   	dialog.setContentView(view);
  	                	   	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  	    		        	   			        	   		 	    		        	   		
  	                	   	// Example: 7 correct and 5 wrong give a total of 12, netScore 2.0 and
  	                	   	// successRate about 58.33; the counts show as 12, 7 and 5.
  	                	   	String total = percentFormat.format(totalAttempts);               	   		
  	                	   	String correct = percentFormat.format(correctCount);                    	   		
  	                	   	String wrong = percentFormat.format(wrongCount);
  	                	   					               	   		
  	                	   	totalValue.setText(total);               	   		
  	                	   	correctValue.setText(correct);                    	  		
  	                	   	wrongValue.setText(wrong); 
  	                	   			            	   		
  	                	   	labelTotal.setText("Toplam Deneme Sayısı");
  	                	   	labelCorrect.setText("Doğru Eşleştirme Sayısı");
  	                	   	labelWrong.setText("Yanlış Eşleştirme Sayısı");
  	                	   	labelSuccess.setText("Başarı Oranı");
  	                	   	labelPrevSuccess.setText("Bir Önceki Başarı Oranı");
  	                	   		
  	                	   	SharedPreferences  temaKontrol = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);    
  	                	   	themeIndex = temaKontrol.getInt("temaDegistirDeger", 0);   	 
  	                	   	
                    	   	switch(themeIndex)
                    	   	{
  	                	   	  	case 0:
  	                	   	  			
  	                	   	  		Drawable drawable = getActivity().getResources().getDrawable(R.drawable.white2_rounded_rectangle);	                	   	  				 
	                	   	  		resultCard.setBackground(drawable);
	                	   	  			
  	                	   	  		themeLabelC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor)));
  	                	   	  		labelTotal.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor)));
  	                	   	  		labelCorrect.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor)));
  	                	   	 		labelWrong.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor)));
  	                	   	  		labelSuccess.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor)));
  	                	   	        labelPrevSuccess.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor)));
  	                	   	  			
  	                	   	    break;
  	                	   	case 1:
  	                	   	  			
  	                	   		Drawable drawable2 = getActivity().getResources().getDrawable(R.drawable.dark2_rounded_rectangle);	                	   	  				 
 	                	   	  	resultCard.setBackground(drawable2);
 
 	                	   	  	themeLabelC.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor3)));
 	                	   	 	labelTotal.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor2)));
 	                	   	  	labelCorrect.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor2)));
 	                	   	 	labelWrong.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor2)));
 	                	   	 	labelSuccess.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor2)));
 	                	   	 	labelPrevSuccess.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.pairconnectioncolor2)));
 	                	   	  			
                	   	  		break;
  	                	   	}
                    	   	
  	                		
                    	    /*************************************************************************************************************
                    	   	 * ANIMATES FIRST PROGRESS BAR                                                                               *
                    	   	 *************************************************************************************************************/       	                			
     	                	   new Thread(new Runnable() 
     	                	   {
     	                    			     	public void run() 
     	                    			     	{
     	                    			    		
     	                    			    		// With a rate of 58.33 this posts 1 through 59.
     	                    			    		while(successScore < successRate)    			    			
     	                    			    		{
     	                    			    			successScore ++;
     	                    			    			final int step = successScore;
     	                    			    			successHandler.post(new Runnable() 
     	                    	    	    	        {
     	                    			    				public void run() 
     	                    			    				{
     	                    	                         		successProgress.setProgress(step);
     	                    	                         		successValue.setText(step + "%");
     	                    	                         		saveScore();
     	                    	                         		savePreviousSuccess();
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
     	                	   	  		
     	                	   /*************************************************************************************************************
     	                  	   * ANIMATES SECOND PROGRESS BAR                                                                              *
     	                  	   *************************************************************************************************************/ 		        	   	
     		                	   prefs = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
     		            		      	
     		                	   // Read before any queued save runs, so it is the rate stored
     		                	   // earlier.
     		                	   final int previousRate = prefs.getInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani4", 0);
     		                	   	  		
     	                	   	  new Thread(new Runnable() 
     	                	   	  {
     	                    			     	public void run() 
     	                    			     	{
     	                    			    		
     	                    			    		// Counts the second bar up to that stored value, one
     	                    			    		// post per percent.
     	                    			    		while(previousScore < previousRate)    			    			
     	                    			    		{
     	                    			    			previousScore ++;
     	                    			    			final int shownPreviousScore = previousScore;
     	                    			    			previousHandler.post(new Runnable() 
     	                    	    	    	        {
     	                    			    				public void run() 
     	                    			    				{
     	                    	                         		previousProgress.setProgress(shownPreviousScore);
     	                    	                         		previousSuccessValue.setText(shownPreviousScore + "%");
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
    	                		   	  		
  	                		    dialog.setCancelable(false);
    	                		dialog.show();  	                		
    	                		   	  		
    	                		continueButton.setOnClickListener(new View.OnClickListener() 
    	                		{
    	                				
    	                		    	@Override
    	                		    	public void onClick(View arg0) 
    	                		    	{
    	                		    		resultMessage = getResources().getString(R.string.second_result_message);
    	                		    		saveResultMessage();
    	    	                		   	   	
    	                		    		broadcastResult();
    	                		    		dialog.dismiss();
    	                		    	}
    	                		   	});
    	                		   	  			
    	                		exitButton.setOnClickListener(new View.OnClickListener() 
    	                		{
    	                				
    	                			@Override
    	            	            public void onClick(View arg0) 
    	                			{
    	            		           			
    	                				resultMessage = getResources().getString(R.string.second_result_message);
    	                				saveResultMessage();
    	    	                	   	
    	                				broadcastResult();
    	                				dialog.dismiss();
    	                				// Exit closes both the dialog and the activity.
    	                				getActivity().finish();            			   		     
    	                			}
    	                		});
                       	  }
                	}
                }
                else
                {
                	// The pools still hold pairs, so one new question and one new answer go to the
                	// top of their columns. Input has already been re-enabled at this point.
                	addPairButtons();
                }       		
            }
            
            @Override
            public void onAnimationCancel(Animator animation) 
            {
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) 
            {
            }
        });
        
        animatorSet.start();
    }
    
    /**
     * Flashes both buttons in the wrong-answer tint with a 400 ms circular reveal, then resets
     * each to the default tint. Each animator clears its own side's selection and re-enables input
     * when it ends. The durations are equal, so both ends arrive together; the wrong counter
     * already rose in the listener.
     */
    private void animateWrongPair(final Button button1, final Button button2) 
    {
    	// Same radius and centre rule as animateCorrectPair: button1's diagonal, centred on the
    	// last touch point.
    	float endRadius = (float) Math.hypot(button1.getWidth(), button1.getHeight());
    	final Animator animator1 = ViewAnimationUtils.createCircularReveal(button1, touchX, touchY, 0, endRadius);
        final Animator animator2 = ViewAnimationUtils.createCircularReveal(button2, touchX, touchY, 0, endRadius);
         
        animator1.setDuration(400);
        animator2.setDuration(400);
        	
    	animator1.addListener(new Animator.AnimatorListener() 
    	{
    		@Override
            public void onAnimationStart(Animator animation) 
    		{
    			switch(themeIndex)   	    
        		{
        		case 0:
    		        
				    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongcolor)));
    		         
				    break;
				
        		case 1:
    		        
				    button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongcolor2)));
    		         
				    break;
				
        		default:
				
				    break;
    			}
            }
    			    	
    		@Override
            public void onAnimationEnd(Animator animation) 
    		{
    			// The default tint replaces both the selection highlight and the wrong colour, so
    			// the button looks unselected again.
    			button1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultcolor)));
    			
    			// Only the left selection is cleared here; animator2 clears the right one.
    			selectedLeft = null;
    			// Input can come back on before animator2 ends, although both animators run for
    			// 400 ms.
    			inputEnabled = true;
            }
    		
    		@Override
            public void onAnimationRepeat(Animator animation) 
    		{
            }
    		
    		@Override
            public void onAnimationCancel(Animator animation) 
    		{
            }
    	});
        	
    	animator2.addListener(new Animator.AnimatorListener() 
    	{	
        	@Override
            public void onAnimationStart(Animator animation) 
        	{
        		switch(themeIndex)
        		{
        		case 0:
     		    
				    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongcolor)));
 		         
				    break;
				
        		case 1:
     		    
				    button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.wrongcolor2)));
 		         
				    break;
				
        		default:
				
				    break;     			
              }
        	}
        	@Override
        	public void onAnimationEnd(Animator animation) 
        	{    
        		button2.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.defaultcolor)));
        		
        		// Right side cleared. Once both animators end, neither selection remains, and the
        		// next tap starts a new choice.
        		selectedRight= null;
        		inputEnabled = true;
            }
        	
        	@Override
            public void onAnimationRepeat(Animator animation) 
        	{
            }
        	
        	@Override
        	public void onAnimationCancel(Animator animation) 
        	{
            }
        	});
         
            animator1.start();
            animator2.start();
    }
    
    /**
     * Builds one left and one right button from the heads of the pools, puts each at the top of
     * its column and slides both in over 700 ms. Both pools must hold at least one pair.
     * animateSelectedOut calls this only when the pools are not both empty, and since they shrink
     * together, both are then non-empty.
     */
    private void addPairButtons() 
    {
    	Button leftButton = new Button(getContext());
        leftButton.setText(((VocabPair) leftPool.get(0)).getLeftText());
        leftButton.setAllCaps(false);
        leftButton.setWidth(leftWidth);
        // Unlike the setup buttons, this left button gets a minimum height of 100 px.
        leftButton.setMinHeight(100);
        leftButton.setElegantTextHeight(true);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		
    		ViewGroup.LayoutParams.WRAP_CONTENT, 
    		ViewGroup.LayoutParams.WRAP_CONTENT);
    		
        params.setMargins(getResources().getInteger(R.integer.margin_start), getResources().getInteger(R.integer.margin_top), 
        		
            getResources().getInteger(R.integer.margin_end),getResources().getInteger(R.integer.margin_start));
        
        leftButton.setLayoutParams(params);
        leftButton.setTextSize(13);
        leftButton.setGravity(Gravity.CENTER);
        
        int dateBackground;
        
        switch(themeIndex)
        {
        case 0:
     	    
 	        leftButton.setBackground(this.getResources().getDrawable(R.drawable.deneme_a22_ubung_33));
    	    leftButton.setTextColor(dateBackground = this.getResources().getColor(R.color.softcolor3));
         		
    	    break;
    		
    	case 1:
     	    
	        leftButton.setBackground(this.getResources().getDrawable(R.drawable.deneme_a22_ubung_55));
    	    leftButton.setTextColor(dateBackground = this.getResources().getColor(R.color.softcolor));
     		
    	    break;
    	}
 
        // The tag is set before the head is removed below.
        leftButton.setTag(((VocabPair) leftPool.get(0)).getId());
        leftButton.setOnClickListener(leftColumnListener);
        
        leftButton.setOnTouchListener(touchListener);
        // Index 0 puts the new button at the top of the column, above the remaining ones.
        leftColumn.addView(leftButton,0);           
        
        // Starts 1.5 column widths to the left of its place and slides in.
        ObjectAnimator temp = ObjectAnimator.ofFloat(leftButton,
                "translationX", -leftWidth * 1.5f, 0);
        temp.setInterpolator(new AccelerateDecelerateInterpolator());
        temp.setDuration(700);
        temp.start();
        
        // Drops the head only after its text and tag were read.
        leftPool.remove(0);
        
        Button rightButton = new Button(getContext());
    	rightButton.setText(((VocabPair) rightPool.get(0)).getRightText());
        rightButton.setAllCaps(false);
        rightButton.setWidth(rightWidth);
        // Fixed height, as for the right buttons built during setup.
        rightButton.setHeight(buttonHeight);
        
        switch(themeIndex)
        {
        case 0:
     	    
 	        rightButton.setBackground(this.getResources().getDrawable(R.drawable.deneme_a22_ubung_33));
    	    rightButton.setTextColor(dateBackground = this.getResources().getColor(R.color.softcolor3));
         		
    	    break;
    		
    	case 1:
     	    
	        rightButton.setBackground(this.getResources().getDrawable(R.drawable.deneme_a22_ubung_55));
    	    rightButton.setTextColor(dateBackground = this.getResources().getColor(R.color.softcolor));
     		
    	    break;
    	}
        
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
            		
    		ViewGroup.LayoutParams.WRAP_CONTENT, 
    		ViewGroup.LayoutParams.WRAP_CONTENT);

        params0.setMargins(getResources().getInteger(R.integer.margin_start), getResources().getInteger(R.integer.margin_top), 
            		
            getResources().getInteger(R.integer.margin_end),getResources().getInteger(R.integer.margin_start));
        
        rightButton.setLayoutParams(params0);
        
        rightButton.setTextSize(13);
        // The pair id tag for the answer, read before removal.
        rightButton.setTag(((VocabPair) rightPool.get(0)).getId());
        rightButton.setOnClickListener(rightColumnListener);
        
        rightButton.setOnTouchListener(touchListener);
        // Also placed first in its column. It may belong to a different pair than the new left
        // button, because the pools were shuffled separately.
        rightColumn.addView(rightButton,0);
        
        ObjectAnimator temp0 = ObjectAnimator.ofFloat(rightButton,
                "translationX", rightWidth * 1.5f, 0);
        temp0.setInterpolator(new AccelerateDecelerateInterpolator());
        temp0.setDuration(700);
        temp0.start();
                    
        // Each call removes one element from each pool, so the two sizes stay equal.
        rightPool.remove(0);            
    }
    
    /**
     * Sends a broadcast through LocalBroadcastManager with a fixed action and the extra string
     * "1". Only receivers registered with that manager for this action get it. Both dialog buttons
     * call this after saving the message.
     */
    private void broadcastResult()
    {
         Intent i = new Intent("almancaA2_2Unite17EslestirmeTestiDegerGonder4");
         i.putExtra("almancaA2_2Unite17EslestirmeTestiDeger4", "1");
         LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
   	}
        
    /**
     * Stores successScore under its key. It is called once per posted step, so the last value
     * stored is the final count, such as 88.
     */
    private void saveScore()
    {
    	SharedPreferences sharedPref = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTesti4", Context.MODE_PRIVATE);

    	SharedPreferences.Editor myEditor = sharedPref.edit();

    	myEditor.putInt("almancaA2_2Unite17EslestirmeTestiPuanDegeri4", successScore);

    	// commit writes synchronously on the calling thread, which for these calls is the
    	// handler's looper.
    	myEditor.commit();
    }
    
    /**
     * Stores successScore in the store that the result branches read as the previous rate, so the
     * next completed run shows this run's value on its second bar.
     */
    private void savePreviousSuccess()
    {
    	SharedPreferences sharedPref = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
	    // Keeps prefs pointing at this same store.
	    prefs = sharedPref;
   	      
   	    SharedPreferences.Editor myEditor = sharedPref.edit();
   	      
   	    myEditor.putInt("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani4", successScore);
   	      
   	    myEditor.commit();
   	      
   	    // Fetches the same named store again and points prefs at it.
   	    SharedPreferences myPref = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiBirOncekiBasariOrani4", Context.MODE_PRIVATE);
	    prefs = myPref;
    }
    
    /**
     * Stores the message picked by the dialog button in its own preferences file. Every caller
     * assigns resultMessage just before calling.
     */
    private void saveResultMessage()
    {
    	SharedPreferences sharedPref = getActivity().getSharedPreferences("almancaA2_2Unite17EslestirmeTestiRenkKaydet4", Context.MODE_PRIVATE);

    	SharedPreferences.Editor myEditor = sharedPref.edit();

    	// commit blocks until the write is done, so the value is stored before broadcastResult
    	// runs.
    	myEditor.putString("almancaA2_2Unite17EslestirmeTestiRenkDegeri4", resultMessage);

    	myEditor.commit();
    	
    }

/****************************************************************************************************************************
 * INITIALIZATIONS                                                                                                          *
 ****************************************************************************************************************************/ 
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        // Reads the saved theme, with 0 as the fallback when none was stored. This runs before
        // onActivityCreated styles any button.
        super.onCreate(savedInstanceState);
        
        SharedPreferences  tema = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);    
        themeIndex = tema.getInt("temaDegistirDeger", 0);   
    }
    
    /**
     * Does no extra work; the buttons are built in onActivityCreated instead.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) 
    {
        super.onViewCreated(view, savedInstanceState);
    }

/****************************************************************************************************************************
 * GETTINGS TOUCH EVENT COORDINATES                                                                                         *
 ****************************************************************************************************************************/
    private View.OnTouchListener touchListener = new View.OnTouchListener()
    {
      
      // Records the touch position relative to the touched view for every event and logs the
      // action type.
      public boolean onTouch(View view,MotionEvent event)
      {
          // Updated on every event, so at click time the value is the lift-off position.
          touchX = (int)event.getX();
          touchY = (int)event.getY();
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
           // Returning false leaves the event to the button's own handling, which is what turns
           // the tap into a click.
           return false;
        }
    };    

    /**
     * Dismisses any open result dialog when the fragment's view goes away, so its window is not
     * left attached to a finishing activity, and drops the reference.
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
