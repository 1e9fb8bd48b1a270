/*
 * Runs a matching game over ten word pairs: a top row of words and a bottom row of partner texts,
 * five visible at a time, where a pair matches when the two tapped buttons carry tags that compare
 * equal. Click listeners keep the choice in selectedTop and selectedBottom and switch off input
 * while circular reveals flash the pair. A match slides both buttons out and draws one new entry
 * per row until both pools are empty. After the tenth match the tallies pick one of three result
 * dialogs, which count the new and previous success rates up on progress bars and write them to
 * shared preferences.
 */
package app.perfect2;
import app.matching63.WordEntry;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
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

/**
 * Game state lives in fields shared by the click listeners, the animation callbacks and the
 * background counting threads started by the result dialogs.
 */
public class MatchBoardFragment extends Fragment{
      //Variables
      private LinearLayout topRow;
      private LinearLayout bottomRow;
      /**
       * All ten entries; its size is the number of matches needed before a result dialog is
       * chosen.
       */
      private List allPairs;
      /**
       * Entries not yet shown in the top row; onActivityCreated shuffles it and takes five, and
       * spawnButtons takes one more from the head after each match.
       */
      private List topPool;
      /**
       * Holds the same entry objects as topPool, shuffled separately, feeding the bottom row; both
       * pools start at ten, lose five each to the first rows and then one each per spawn, so their
       * sizes stay equal.
       */
      private List bottomPool;
      /**
       * The chosen top button, or null; a mismatch clears it in the top animator's end callback,
       * while a match keeps it set until the slide-out has ended.
       */
      private Button selectedTop;
      private Button selectedBottom;
      /**
       * Counts pairs that finished sliding out; reaching allPairs.size() with both pools empty
       * triggers the result dialog.
       */
      private int matchedCount = 0;
  
      /**
       * Pixel sizes from the display, set once in onActivityCreated; 1.5 times each width is also
       * the slide distance for that row.
       */
      private int topWidth;
      private int bottomWidth;
      private int buttonHeight;
      /**
       * False while a pair animation runs, so taps during the 400 ms flash or the slide-out are
       * ignored; the end callbacks of either path set it back to true.
       */
      private boolean inputEnabled = true;
  
      /**
       * Whole percentages counted up one step at a time by the result threads; score ends at the
       * first whole number at or above successRate and is the value written to preferences.
       */
      int score = 0;
      int previousScore = 0;
      
      /**
       * Created with the no-argument constructor, so posted steps run on the looper of the thread
       * that constructed the fragment; the counting threads use them to update views.
       */
      private Handler progressHandler = new Handler();
      private Handler previousProgressHandler = new Handler();
      /**
       * Boxed tallies: every completed pair adds one to either correctCount or wrongCount, and the
       * fields below are derived from them.
       */
      public Double correctCount = 0.d;
      public Double wrongCount = 0.d;
      public Double totalAttempts;
      /**
       * Percentage of correct pairs among all attempts as a double, e.g. 10 of 11 gives 90.909…;
       * the counting threads step toward it in whole numbers.
       */
      public Double successRate;
      /**
       * correctCount minus wrongCount, recomputed after every pair; the thresholds 9 and 5 on it
       * select which result dialog appears.
       */
      public Double scoreDifference;
      
          /**
           * Last touch position relative to the touched button; touch listeners run before the
           * click fires, so both reveal animations are centred on the point where the pair was
           * completed.
           */
          private int touchX;
    private int touchY;
   
      
      /**
       * Reassigned to the previous-rate store by the result methods and by
       * savePreviousSuccessRate.
       */
      SharedPreferences prefs;
      
      public TextView headingOne;
      public TextView headingTwo;
      public TextView headingThree;
     
      
      private Button continueButton;
      private Button exitButton;
      
      public TextView attemptsLabel;
      public TextView correctLabel;
      public TextView wrongLabel;
      public TextView successRateLabel;
      public TextView previousRateLabel;
      
      TextView totalText;
      TextView correctText;
      TextView wrongText;
      TextView successPercentText;
      TextView previousPercentText;
  
      
      ProgressBar successProgress;
      ProgressBar previousProgress;
      
      CardView cardMain;
      CardView cardTwo;
      CardView cardThree;
      CardView cardFour;
      CardView cardFive;
      CardView cardSix;
      
      /**
       * One formatter shared by all three dialogs; each sets at most two fraction digits before
       * formatting, and the output follows the default locale's number symbols.
       */
      NumberFormat percentFormat = NumberFormat.getNumberInstance();
      
      //Theme Mode   
      int themeMode;
  
    /**
     * Color resource string chosen by a dialog button just before saveColor writes it.
     */
    String savedColor;

    /**
     * Records the touch point for the reveal animations and logs down, move and up events; it
     * returns false on every path, so the button still handles the event and its click listener
     * fires.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Stored before the action check, so even actions that are not logged update the
            // reveal centre.
            touchX = (int)event.getX();
            touchY = (int)event.getY();

            String printThis = "unknown";
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN: printThis = "touched down"; break;
                case MotionEvent.ACTION_MOVE: printThis = "moving: (" + touchX + ", " + touchY + ")"; break;
                case MotionEvent.ACTION_UP: printThis = "touched up"; break;
                // Other actions skip the log but keep the coordinates stored above.
                default: return false;
            }
            Log.i("BoardFragment", printThis);

            return false;
        }
    };

      //Bottom button clicked
      private View.OnClickListener bottomClickListener = new View.OnClickListener(){
          // A bottom-row tap completes the pair when a top button is already chosen; otherwise it
          // only moves the bottom selection to this button.
          @Override
          public void onClick(View v){
              // Ignores taps while a flash or slide-out still needs selectedTop and
              // selectedBottom.
              if(!inputEnabled)
                  return;
                  
                  if(selectedTop != null ){
                       selectedBottom = (Button)v;
  
            // The pair matches when the two tags compare equal with ==; both rows take their tags
            // from getLevel of the same entry objects.
            if(selectedTop.getTag() == selectedBottom.getTag()){
            	    // Input stays off until an animation end callback turns it back on.
            	    inputEnabled = false;
                flashMatchPair(selectedTop,selectedBottom);

		correctCount = correctCount + 1;
            }else{
            	    inputEnabled = false;
                flashMismatchPair(selectedTop, selectedBottom);
		wrongCount = wrongCount + 1;
		
            }
// Recomputed on every pair, e.g. 7 correct and 2 wrong give 5.
scoreDifference = correctCount - wrongCount;
                  }else{
            // No top button is chosen, so this tap only changes the bottom selection; for theme
            // values other than 0 and 1 the default branch returns and nothing is selected.
            switch(themeMode){
                case 0:
                    // Moving the choice resets the old button's tint to button_default before
                    // tinting the new one; tapping the same button again resets and re-tints it.
                    if(selectedBottom != null ){
                        selectedBottom.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_selected)));
                        selectedBottom = (Button)v;
                        return;
                    }
                    break;
                case 1:
                    if(selectedBottom != null ){
                        selectedBottom.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default)));
                        v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_selected_two)));
                        selectedBottom = (Button)v;
                        return;
                    }
                    break;
                default:
                    return;
            }
            // First bottom choice, reached only from cases 0 and 1 when nothing was selected
            // before.
            selectedBottom = (Button)v;

            switch(themeMode){
                case 0:
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_selected)));
                    break;
                case 1:
                    v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_selected_two)));
                    break;
            }
            
        }
          }
      };
  
      //Top button clicked
      private View.OnClickListener topClickListener = new View.OnClickListener(){
        // Mirror of the bottom listener with the rows swapped: a waiting bottom button makes this
        // tap complete the pair, otherwise the top selection moves here.
        @Override
        public void onClick(View v) {
            if(!inputEnabled)
                return;

            if(selectedBottom != null ){
                selectedTop = (Button)v;
  
  
            if(selectedTop.getTag() == selectedBottom.getTag()){
            	 inputEnabled = false;
                flashMatchPair(selectedTop,selectedBottom);
	    	correctCount = correctCount + 1;
            }else{
            	inputEnabled = false;
                flashMismatchPair(selectedTop, selectedBottom);  
        	wrongCount = wrongCount + 1;
        								
            }
// Same running difference as in the bottom listener; it is computed again when the board ends,
// before the thresholds read it.
scoreDifference = correctCount - wrongCount;
            }else{
                // Selection-only path for the top row; any theme value besides 0 and 1 returns
                // without selecting.
                switch(themeMode){
                    case 0:
                        if(selectedTop != null ){
                            selectedTop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_selected)));
                            selectedTop = (Button) v;
                            return;
                        }
                        break;
                    case 1:
                        if(selectedTop != null ){
                            selectedTop.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default)));
                            v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_selected_two)));
                            selectedTop = (Button) v;
                            return;
                        }
                        break;
                    default:
                        return;
                }
              
              selectedTop = (Button) v;
            
              switch(themeMode){
                  case 0:
                      v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_selected)));
                      break;
                  case 1:
                      v.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_selected_two)));
                      break;
              }
  
        }
    }
  
      };
      /**
       * The result dialog shown last, kept so onDestroyView can dismiss it when the view is torn
       * down.
       */
      private Dialog resultDialog;
  

      /**
       * Adds one button to each row from the heads of topPool and bottomPool after a match,
       * inserting each at index 0 and sliding it in over 700 ms; both pools must be non-empty,
       * which the caller's size check ensures because they shrink together.
       */
      private void spawnButtons(){

          
          Button topButton = new Button(getContext());
          // The top row shows the entry's word and the bottom row its meaning; the two new buttons
          // come from separately shuffled pools, so they need not form a pair.
          topButton.setText(((WordEntry)topPool.get(0)).getWord());
          topButton.setAllCaps(false);
          topButton.setWidth(topWidth);
          // Top buttons get a 100-pixel minimum height here, while bottom buttons below get the
          // computed buttonHeight.
          topButton.setMinHeight(100);

  
                topButton.setElegantTextHeight(true);
                topButton.setTextSize(13);
  
                switch(themeMode){
                    case 0:
                        topButton.setBackground(getResources().getDrawable(R.drawable.button_gradient));
                        topButton.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case 1:
                        topButton.setBackground(getResources().getDrawable(R.drawable.button_gradient_two));
                        topButton.setTextColor(getResources().getColor(R.color.white_2));
                        break;
                }
                
                LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                        
                 topParams.setMargins(getResources().getInteger(R.integer.top),getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.top));
                topButton.setLayoutParams(topParams);
                
                
                topButton.setGravity(Gravity.CENTER);
                // The tag ties this button to its entry; the bottom button built from the same
                // entry carries the same tag.
                topButton.setTag(((WordEntry)topPool.get(0)).getLevel());
                topButton.setOnClickListener(topClickListener);
                topButton.setOnTouchListener(touchListener);
  
           // Index 0 places the new button first in the row.
           topRow.addView(topButton,0);
           // Starts 1.5 button widths to the left and eases to its laid-out position, e.g. with
           // topWidth 600 it starts at -900.
           ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topButton,"translationX", -topWidth*1.5f, 0);
           topAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
           topAnimator.setDuration(700);
           topAnimator.start();
      
        // Removed only after the entry has been read for both text and tag.
        topPool.remove(0);

    
        Button bottomButton = new Button((getContext()));
        bottomButton.setText(((WordEntry)bottomPool.get(0)).getMeaning());
        bottomButton.setAllCaps(false);
        bottomButton.setWidth(bottomWidth);
        bottomButton.setHeight(buttonHeight);
        
  
            switch(themeMode){
                case 0:
                    bottomButton.setBackground(getResources().getDrawable(R.drawable.button_gradient));
                    bottomButton.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 1:
                    bottomButton.setBackground(getResources().getDrawable(R.drawable.button_gradient_two));
                    bottomButton.setTextColor(getResources().getColor(R.color.white_2));
                    break;
            }
            
           LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                        
                 bottomParams.setMargins(getResources().getInteger(R.integer.top),getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.top));
                 bottomButton.setLayoutParams(bottomParams);
          
  
        bottomButton.setTextSize(13);
        bottomButton.setTag(((WordEntry)bottomPool.get(0)).getLevel());
        bottomButton.setOnClickListener(bottomClickListener);
        bottomButton.setOnTouchListener(touchListener);
  
        bottomRow.addView(bottomButton,0);
        // Bottom buttons enter from the right, mirroring the top row.
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomButton,"translationX",bottomWidth*1.5f, 0);
        bottomAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        bottomAnimator.setDuration(700);
        bottomAnimator.start();
        bottomPool.remove(0);




    }
    
          /**
           * Button height as the display height in pixels over 7.1, truncated, e.g. 2340 gives
           * 329.
           */
          private int computeButtonHeight(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
  
        double buttonHeight = size.y/7.1;
        return (int)buttonHeight;
    }
  
    /**
     * Top-row width as the display width over 1.8, truncated, e.g. 1080 gives 600.
     */
    private int computeWideButtonWidth(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
  
        double width = size.x/1.8;
        return (int)width;
    }
  
    /**
     * Bottom-row width as the display width over 2.5, truncated, e.g. 1080 gives 432.
     */
    private int computeNarrowButtonWidth(){
  
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
  
        double width = size.x/2.5;
        return (int)width;
    }
    
      /**
       * Slides the first five buttons of each row in from the sides; child 4 - i gets 400 + 70·i
       * ms, so the last child arrives first after 400 ms and the first child last after 680 ms.
       */
      private void animateButtonsIn(){
          
          
          for(int i = 0; i < topRow.getChildCount(); i++){
              // Index 4 - i needs exactly five children, which onActivityCreated has just added;
              // nothing else calls this method.
              Button button = (Button) topRow.getChildAt(4-i);
              float startX = -topWidth*1.5f;
              ObjectAnimator animator = ObjectAnimator.ofFloat(button,
                "translationX",startX,0).setDuration((i*70)+400);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
          }
          
                for(int i = 0; i < bottomRow.getChildCount(); i++){
              Button button = (Button) bottomRow.getChildAt(4-i);
              float startX = bottomWidth*1.5f;
              ObjectAnimator animator = ObjectAnimator.ofFloat(button,
                "translationX",startX,0).setDuration((i*70)+400);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                
        animator.start();
          }
          
   
          
      }
 
      /**
       * Runs after a match flash: slides the matched top button left and the bottom button right
       * together over 300 ms, then hides them and either refills the rows or, once every pair is
       * matched, shows a result dialog.
       */
      private void slideOutSelectedButtons(){
          ObjectAnimator topAnimator = ObjectAnimator.ofFloat(selectedTop,"translationX",0,-topWidth*1.5f);
          ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(selectedBottom,"translationX",0, bottomWidth*1.5f);
          AnimatorSet animatorSet = new AnimatorSet();
          animatorSet.playTogether(topAnimator, bottomAnimator);
          animatorSet.setInterpolator(new LinearInterpolator());
          animatorSet.setDuration(300);

          // The three result-dialog methods are declared inside this listener, so they run in its
          // scope and use the fragment's fields directly.
          animatorSet.addListener(new Animator.AnimatorListener(){
              @Override
              public void onAnimationStart(Animator animation){

              }

              @Override
              public void onAnimationEnd(Animator animation){
      
        
                    // GONE takes the buttons out of the layout so the rest close up; the views
                    // stay as children of the rows.
                    selectedBottom.setVisibility(View.GONE);
                    selectedTop.setVisibility(View.GONE);
                    selectedTop = null;
                    selectedBottom = null;
                    

                    // Input reopens before the refill, so the next pair can be chosen while the
                    // new buttons slide in.
                    inputEnabled = true;

                    matchedCount++;

                    // Empty pools mean every entry is already on screen; later matches only hide
                    // buttons. The fifth match empties the pools and the tenth reaches the dialog.
                    if(bottomPool.size() == 0 && topPool.size() == 0){
              if(matchedCount == allPairs.size()){
               scoreDifference =  correctCount - wrongCount;   
                totalAttempts = correctCount + wrongCount;
                // e.g. 10 correct and 1 wrong give totalAttempts 11, successRate 90.909… and
                // scoreDifference 9.
                successRate = (correctCount / totalAttempts)*100;

                
                // The three ranges do not overlap, so exactly one dialog opens. Ten matches mean
                // correctCount is 10, so the top dialog allows at most one wrong pair, the middle
                // one two to five, the low one six or more.
                if(scoreDifference >= 9)
                {
                	showTopResult();
                }
                
                if(scoreDifference >= 5 && scoreDifference < 9)
                {
                	showMiddleResult();
                }
               
               if(scoreDifference < 5)
                {
                	showLowResult();
                }
              }
            }else{
                 spawnButtons();
               }

              }

          @Override
          public void onAnimationCancel(Animator animation){

          }

          @Override
          public void onAnimationRepeat(Animator animation){

          }		
          
          // Builds the best-result dialog from result_dialog_one: binds its views to the fragment
          // fields, fills the counts and labels, applies theme colors, starts both counting
          // threads and shows it non-cancelable with continue and exit buttons.
          private void showTopResult()
          {

LayoutInflater inflater = LayoutInflater.from(getContext());
// Inflated without a parent and then used as the dialog content; the cast needs the layout root to
// be a CardView.
View view = (CardView) inflater.inflate(R.layout.result_dialog_one, null);

cardMain = view.findViewById(R.id.cardMain);
cardTwo = view.findViewById(R.id.cardTwo);
cardThree = view.findViewById(R.id.cardThree);
cardFour = view.findViewById(R.id.cardFour);
cardFive = view.findViewById(R.id.cardFive);
cardSix = view.findViewById(R.id.cardSix);
continueButton = view.findViewById(R.id.continueButton);
exitButton = view.findViewById(R.id.exitButton);
headingOne = view.findViewById(R.id.headingOne);
attemptsLabel = view.findViewById(R.id.attemptsLabel);
correctLabel = view.findViewById(R.id.correctLabel);
wrongLabel = view.findViewById(R.id.wrongLabel);
successRateLabel = view.findViewById(R.id.successRateLabel);
previousRateLabel = view.findViewById(R.id.previousRateLabel);
totalText = view.findViewById(R.id.totalText);
correctText = view.findViewById(R.id.correctText);
wrongText = view.findViewById(R.id.wrongText);
successPercentText = view.findViewById(R.id.successPercentText);
previousPercentText = view.findViewById(R.id.previousPercentText);
successProgress = view.findViewById(R.id.successProgress);
previousProgress = view.findViewById(R.id.previousProgress);



// Up to two fraction digits; the tallies only grow by whole numbers, so e.g. 11.0 prints as 11.
percentFormat.setMaximumFractionDigits(2);

// Also kept in resultDialog so onDestroyView can dismiss it.
Dialog dialog = resultDialog = new Dialog(getContext(), R.style.heheala);

dialog.setContentView(view);
// A transparent window background lets the card's own gradient and shape show.
dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
String formattedTotalAttempts = percentFormat.format(totalAttempts);
String formattedCorrectCount = percentFormat.format(correctCount);
String formattedWrongCount = percentFormat.format(wrongCount);
totalText.setText(formattedTotalAttempts);
correctText.setText(formattedCorrectCount);
wrongText.setText(formattedWrongCount);

attemptsLabel.setText("Toplam Deneme Sayısı");
correctLabel.setText("Doğru Eşleştirme Sayısı");
wrongLabel.setText("Yanlış Eşleştirme Sayısı");
successRateLabel.setText("Başarı Oranı");
previousRateLabel.setText("Bir Önceki Başarı Oranı");


//Theme Mode

 SharedPreferences getTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
 // Theme is read again here, so a change since onCreate still styles the dialog; only values 0 and
 // 1 set colors.
 themeMode = getTheme.getInt("temaDegistirDeger", 0);

 switch(themeMode){

     case 0:
         Drawable drawableOne = getActivity().getResources().getDrawable(R.drawable.gradient_one);
         cardMain.setBackground(drawableOne);
        headingOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        
        
         
         break;
    case 1:

       Drawable drawableTwo = getActivity().getResources().getDrawable(R.drawable.gradient_one_2);
       cardMain.setBackground(drawableTwo);
       headingOne.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.heading_text_2)));
       attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_3)));
        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_3)));
        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_3)));
        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_3)));
        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_3)));

       
       break;
}

        // Counts score up one percent at a time on a background thread and posts each step; the
        // loop stops at the first whole number not below successRate, e.g. 90.909 ends at 91.
        // Thread.sleep(0) asks for no timed pause.
        new Thread(new Runnable() {
          
          @Override
          public void run() {
        while (score < successRate) {
            score += 1;
            final int shownScore = score;

            progressHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Views are updated only in this posted step, on the handler's looper.
                    successProgress.setProgress(shownScore);
		    successPercentText.setText(""+ shownScore + "%");
		    
		    //Save Score And Previous Success Rate
		    
		    saveScore();
		    // Both saves write the field score as it is when this step runs, which can be ahead of
		    // shownScore because the loop does not wait for posted steps; the last step runs after
		    // the final increment and stores the final score.
		    savePreviousSuccessRate();

                    
                }
            });

            try {
                Thread.sleep(0);
            } catch (InterruptedException e) { e.printStackTrace(); }
        }
          }
      }).start();

// Read after the first thread starts; its saves to this key go through progressHandler, so when
// that handler's looper is the thread running this method they cannot run first and the value read
// is the previous round's rate, or 0 if none.
prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
 int previousRate = prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani2",0);
        
      new Thread(new Runnable() {
          
          @Override
          public void run() {
        // previousScore counts from 0 up to the stored whole-number rate.
        while (previousScore < previousRate) {
            previousScore += 1;
            final int shownPreviousScore = previousScore;

            previousProgressHandler.post(new Runnable() {
                @Override
                public void run() {
                    previousProgress.setProgress(shownPreviousScore);
		    previousPercentText.setText(""+ shownPreviousScore + "%");

                    
                }
            });

            try {
                Thread.sleep(0);
            } catch (InterruptedException e) { e.printStackTrace(); }
        }
          }
      }).start();

 
// Not cancelable, so the dialog closes only through the continue or exit buttons below.
dialog.setCancelable(false);  
dialog.show();

continueButton.setOnClickListener(new View.OnClickListener(){
	
	@Override
	public void onClick(View view){
		// The best result stores dark_red; the other two dialogs store cult.
		savedColor=getResources().getString(R.string.dark_red);
		saveColor();
		// The completion broadcast is sent before dismissing; exit also finishes the hosting
		// activity.
		broadcastCompletion();
		dialog.dismiss();
		
	}
	
});

exitButton.setOnClickListener(new View.OnClickListener(){
	
	@Override
	public void onClick(View view){
		savedColor=getResources().getString(R.string.dark_red);
		saveColor();
		broadcastCompletion();
		dialog.dismiss();
		getActivity().finish();
	}
	
});

          }
	
// Same steps as showTopResult with result_dialog_two and headingTwo, reached for scoreDifference
// from 5 up to below 9, e.g. 10 correct and 3 wrong; its buttons store cult.
private void showMiddleResult()
          {

LayoutInflater inflater = LayoutInflater.from(getContext());
View view = (CardView) inflater.inflate(R.layout.result_dialog_two, null);

cardMain = view.findViewById(R.id.cardMain);
cardTwo = view.findViewById(R.id.cardTwo);
cardThree = view.findViewById(R.id.cardThree);
cardFour = view.findViewById(R.id.cardFour);
cardFive = view.findViewById(R.id.cardFive);
cardSix = view.findViewById(R.id.cardSix);
continueButton = view.findViewById(R.id.continueButton);
exitButton = view.findViewById(R.id.exitButton);
headingTwo = view.findViewById(R.id.headingTwo);
attemptsLabel = view.findViewById(R.id.attemptsLabel);
correctLabel = view.findViewById(R.id.correctLabel);
wrongLabel = view.findViewById(R.id.wrongLabel);
successRateLabel = view.findViewById(R.id.successRateLabel);
previousRateLabel = view.findViewById(R.id.previousRateLabel);
totalText = view.findViewById(R.id.totalText);
correctText = view.findViewById(R.id.correctText);
wrongText = view.findViewById(R.id.wrongText);
successPercentText = view.findViewById(R.id.successPercentText);
previousPercentText = view.findViewById(R.id.previousPercentText);
successProgress = view.findViewById(R.id.successProgress);
previousProgress = view.findViewById(R.id.previousProgress);


percentFormat.setMaximumFractionDigits(2);

Dialog dialog = resultDialog = new Dialog(getContext(), R.style.heheala);

dialog.setContentView(view);
dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

String formattedTotalAttempts = percentFormat.format(totalAttempts);
String formattedCorrectCount = percentFormat.format(correctCount);
String formattedWrongCount = percentFormat.format(wrongCount);
totalText.setText(formattedTotalAttempts);
correctText.setText(formattedCorrectCount);
wrongText.setText(formattedWrongCount);
attemptsLabel.setText("Toplam Deneme Sayısı");
correctLabel.setText("Doğru Eşleştirme Sayısı");
wrongLabel.setText("Yanlış Eşleştirme Sayısı");
successRateLabel.setText("Başarı Oranı");
previousRateLabel.setText("Bir Önceki Başarı Oranı");

//Theme Mode

 SharedPreferences getTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
 themeMode = getTheme.getInt("temaDegistirDeger", 0);

 switch(themeMode){

     case 0:
         Drawable drawableOne = getActivity().getResources().getDrawable(R.drawable.gradient_one);
         cardMain.setBackground(drawableOne);
        headingTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        
        
         
         break;
    case 1:

       Drawable drawableTwo = getActivity().getResources().getDrawable(R.drawable.gradient_one_2);
       cardMain.setBackground(drawableTwo);
       headingTwo.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.heading_text_2)));
       attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_3)));
        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_3)));
        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_3)));
        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_3)));
        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_3)));

       
       break;
}

        new Thread(new Runnable() {
          
          @Override
          public void run() {
        // Same count toward successRate as in the best dialog, e.g. 10 of 13 gives 76.92… and
        // stops at 77.
        while (score < successRate) {
            score += 1;
            final int shownScore = score;

            progressHandler.post(new Runnable() {
                @Override
                public void run() {
                    successProgress.setProgress(shownScore);
		    successPercentText.setText(""+ shownScore + "%");
		    
		    //Save Score And Previous Success Rate
		    
		    saveScore();
		    savePreviousSuccessRate();

                    
                }
            });

            try {
                Thread.sleep(0);
            } catch (InterruptedException e) { e.printStackTrace(); }
        }
          }
      }).start();

// This is the key savePreviousSuccessRate overwrites with each step of the count above.
prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
 int previousRate = prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani2",0);
        
      new Thread(new Runnable() {
          
          @Override
          public void run() {
        while (previousScore < previousRate) {
            previousScore += 1;
            final int shownPreviousScore = previousScore;

            previousProgressHandler.post(new Runnable() {
                @Override
                public void run() {
                    previousProgress.setProgress(shownPreviousScore);
		    previousPercentText.setText(""+ shownPreviousScore + "%");

                    
                }
            });

            try {
                Thread.sleep(0);
            } catch (InterruptedException e) { e.printStackTrace(); }
        }
          }
      }).start();


dialog.setCancelable(false);  
dialog.show();

continueButton.setOnClickListener(new View.OnClickListener(){
	
	@Override
	public void onClick(View view){
		savedColor=getResources().getString(R.string.cult);
		saveColor();
		broadcastCompletion();
		dialog.dismiss();
	}
	
});

exitButton.setOnClickListener(new View.OnClickListener(){
	
	@Override
	public void onClick(View view){
		savedColor=getResources().getString(R.string.cult);
		saveColor();
		broadcastCompletion();
		dialog.dismiss();
		getActivity().finish();
	}
	
});

          }
	
	// Same steps with result_dialog_three and headingThree, shown when scoreDifference is below 5,
	// e.g. 10 correct and 6 wrong give 4.
	private void showLowResult()
          {

LayoutInflater inflater = LayoutInflater.from(getContext());
View view = (CardView) inflater.inflate(R.layout.result_dialog_three, null);

cardMain = view.findViewById(R.id.cardMain);
cardTwo = view.findViewById(R.id.cardTwo);
cardThree = view.findViewById(R.id.cardThree);
cardFour = view.findViewById(R.id.cardFour);
cardFive = view.findViewById(R.id.cardFive);
cardSix = view.findViewById(R.id.cardSix);
continueButton = view.findViewById(R.id.continueButton);
exitButton = view.findViewById(R.id.exitButton);
headingThree = view.findViewById(R.id.headingThree);
attemptsLabel = view.findViewById(R.id.attemptsLabel);
correctLabel = view.findViewById(R.id.correctLabel);
wrongLabel = view.findViewById(R.id.wrongLabel);
successRateLabel = view.findViewById(R.id.successRateLabel);
previousRateLabel = view.findViewById(R.id.previousRateLabel);
totalText = view.findViewById(R.id.totalText);
correctText = view.findViewById(R.id.correctText);
wrongText = view.findViewById(R.id.wrongText);
successPercentText = view.findViewById(R.id.successPercentText);
previousPercentText = view.findViewById(R.id.previousPercentText);
successProgress = view.findViewById(R.id.successProgress);
previousProgress = view.findViewById(R.id.previousProgress);


percentFormat.setMaximumFractionDigits(2);

Dialog dialog = resultDialog = new Dialog(getContext(), R.style.heheala);

dialog.setContentView(view);
dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

String formattedTotalAttempts = percentFormat.format(totalAttempts);
String formattedCorrectCount = percentFormat.format(correctCount);
String formattedWrongCount = percentFormat.format(wrongCount);
totalText.setText(formattedTotalAttempts);
correctText.setText(formattedCorrectCount);
wrongText.setText(formattedWrongCount);
attemptsLabel.setText("Toplam Deneme Sayısı");
correctLabel.setText("Doğru Eşleştirme Sayısı");
wrongLabel.setText("Yanlış Eşleştirme Sayısı");
successRateLabel.setText("Başarı Oranı");
previousRateLabel.setText("Bir Önceki Başarı Oranı");

//Theme Mode

 SharedPreferences getTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
 themeMode = getTheme.getInt("temaDegistirDeger", 0);

 switch(themeMode){

     case 0:
         Drawable drawableOne = getActivity().getResources().getDrawable(R.drawable.gradient_one);
         cardMain.setBackground(drawableOne);
        headingThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        
        
         
         break;
    case 1:

       Drawable drawableTwo = getActivity().getResources().getDrawable(R.drawable.gradient_one_2);
       cardMain.setBackground(drawableTwo);
       headingThree.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.heading_text_2)));
       attemptsLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_3)));
        correctLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_3)));
        wrongLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_3)));
        successRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_3)));
        previousRateLabel.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white_3)));

       
       break;
}

        new Thread(new Runnable() {
          
          @Override
          public void run() {
        // With many wrong pairs the target is lower, e.g. 10 of 16 gives 62.5 and the count stops
        // at 63.
        while (score < successRate) {
            score += 1;
            final int shownScore = score;

            progressHandler.post(new Runnable() {
                @Override
                public void run() {
                    successProgress.setProgress(shownScore);
		    successPercentText.setText(""+ shownScore + "%");
		    
		    //Save Score And Previous Success Rate
		    
		    saveScore();
		    savePreviousSuccessRate();

                    
                }
            });

            try {
                Thread.sleep(0);
            } catch (InterruptedException e) { e.printStackTrace(); }
        }
          }
      }).start();

prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
 int previousRate = prefs.getInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani2",0);
        
      new Thread(new Runnable() {
          
          @Override
          public void run() {
        while (previousScore < previousRate) {
            previousScore += 1;
            final int shownPreviousScore = previousScore;

            previousProgressHandler.post(new Runnable() {
                @Override
                public void run() {
                    previousProgress.setProgress(shownPreviousScore);
		    previousPercentText.setText(""+ shownPreviousScore + "%");

                    
                }
            });

            try {
                Thread.sleep(0);
            } catch (InterruptedException e) { e.printStackTrace(); }
        }
          }
      }).start();

        // Non-cancelable as in the other two dialogs.
        dialog.setCancelable(false);
dialog.show();

continueButton.setOnClickListener(new View.OnClickListener(){
	
	@Override
	public void onClick(View view){
		savedColor=getResources().getString(R.string.cult);
		saveColor();
		broadcastCompletion();
		dialog.dismiss();
	}
	
});

exitButton.setOnClickListener(new View.OnClickListener(){
	
	@Override
	public void onClick(View view){
		savedColor=getResources().getString(R.string.cult);
		saveColor();
		broadcastCompletion();
		dialog.dismiss();
		getActivity().finish();
	}
	
});

          }
          
            });
// Starts the slide; the refill or result logic above runs from its end callback.
animatorSet.start();

      }


      /**
       * Flashes both buttons in the error color with a 400 ms circular reveal centred on the last
       * touch point, then restores button_default and clears the selection so the player can
       * choose again.
       */
      private void flashMismatchPair(Button topButton, Button bottomButton){
          // Radius is the top button's diagonal, e.g. 600 by 329 gives about 684; the bottom
          // button's reveal reuses that same radius.
          float maxRadius = (float)Math.hypot(topButton.getWidth(), topButton.getHeight());
  
          // Both reveals take touchX and touchY, which are relative to the button touched last,
          // and apply them to each button.
          Animator topAnimator = ViewAnimationUtils.createCircularReveal(topButton,
            touchX,touchY,0f,maxRadius);
          
          Animator bottomAnimator = ViewAnimationUtils.createCircularReveal(bottomButton,
            touchX,touchY,0f,maxRadius);
            
            
  
          topAnimator.setDuration(400);
          bottomAnimator.setDuration(400);
  
          topAnimator.addListener(new Animator.AnimatorListener(){
              @Override
              public void onAnimationStart(Animator animation){
                  // The error tint is set when the reveal starts, so the reveal uncovers the newly
                  // tinted button.
                  switch(themeMode){
                      case 0:
                          topButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.error_default)));
                          break;
                      case 1:
                          topButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.error_default_2)));
                          break;
                  }
  
  
              }
  
          @Override
          public void onAnimationEnd(Animator animation){
              // Resets to button_default whatever the theme, the same color the selection paths
              // restore.
              topButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default)));
              selectedTop = null;
              // Both end callbacks reopen input, and each clears only its own selection.
              inputEnabled = true;
  
          }

          @Override
          public void onAnimationCancel(Animator animation){

          }

          @Override
          public void onAnimationRepeat(Animator animation){

          }								
          });
  
          bottomAnimator.addListener(new Animator.AnimatorListener(){
              @Override
              public void onAnimationStart(Animator animation){
                  switch(themeMode){
                      case 0:
                          bottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.error_default)));
                          break;
                      case 1:
                          bottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.error_default_2)));
                          break;
                  }
  
              }
  
          @Override
          public void onAnimationEnd(Animator animation){
              bottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_default)));
              selectedBottom = null;
              inputEnabled = true;
  
          }
  
          @Override
          public void onAnimationCancel(Animator animation){
  
          }
  
          @Override
          public void onAnimationRepeat(Animator animation){
  
          }								
          });
  
          topAnimator.start();
          bottomAnimator.start();
      }
  
      /**
       * Flashes both buttons in the correct color with the same 400 ms reveal as a mismatch; only
       * the top animator's end hands off to slideOutSelectedButtons, which still needs both
       * selection fields set.
       */
      private void flashMatchPair(Button topButton, Button bottomButton){
          float maxRadius = (float)Math.hypot(topButton.getWidth(), topButton.getHeight());
  
          Animator topAnimator = ViewAnimationUtils.createCircularReveal(topButton,
            touchX,touchY,0f,maxRadius);
  
          Animator bottomAnimator = ViewAnimationUtils.createCircularReveal(bottomButton,
            touchX,touchY,0f,maxRadius);
            
  
          topAnimator.setDuration(400);
          bottomAnimator.setDuration(400);
  
          topAnimator.addListener(new Animator.AnimatorListener(){
              @Override
              public void onAnimationStart(Animator animation){
                  switch(themeMode){
                      case 0:
                          topButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_default)));
                          break;
                      case 1:
                          topButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_default_2)));
                          break;
                  }
  
              }
  
          @Override
          public void onAnimationEnd(Animator animation){
              // The selection fields are still set here; slideOutSelectedButtons clears them after
              // its own animation.
              slideOutSelectedButtons();

          }

          @Override
          public void onAnimationCancel(Animator animation){

          }

          @Override
          public void onAnimationRepeat(Animator animation){

          }								
          });
  
          bottomAnimator.addListener(new Animator.AnimatorListener(){
              @Override
              public void onAnimationStart(Animator animation){
                  switch(themeMode){
                      case 0:
                          bottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_default)));
                          break;
                      case 1:
                          bottomButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.correct_default_2)));
                          break;
                  }
  
              }
  
          // The bottom end does nothing; both reveals last 400 ms, and the top end alone drives
          // the slide-out.
          @Override
          public void onAnimationEnd(Animator animation){
              
          }

          @Override
          public void onAnimationCancel(Animator animation){

          }

          @Override
          public void onAnimationRepeat(Animator animation){

          }								
                });


          topAnimator.start();
          bottomAnimator.start();
       
      }
      
      		/**
      		 * Sends a local broadcast with a fixed action and a string extra of "1" to receivers
      		 * registered through LocalBroadcastManager in the same process.
      		 */
      		private void broadcastCompletion(){
          Intent intent = new Intent("almancaA2_2Unite11EslestirmeTestiDegerGonder2");
          intent.putExtra("almancaA2_2Unite11EslestirmeTestiDeger2", "1");
          LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
      }

     /**
      * Stores the current score under a fixed key; commit writes synchronously on the calling
      * thread, here the handler's looper, once per counting step.
      */
     private void saveScore(){
		SharedPreferences saveget = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTesti2", Context.MODE_PRIVATE);
  	        SharedPreferences.Editor saveedit = saveget.edit();
  		saveedit.putInt("almancaA2_2Unite11EslestirmeTestiPuanDegeri2", score);
  		saveedit.commit();
	}
	
		/**
		 * Overwrites the stored rate with score, so the next round's dialog shows this round's
		 * final count as its previous rate.
		 */
		private void savePreviousSuccessRate(){
  		prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
  	        SharedPreferences.Editor prefsedit = prefs.edit();
  		prefsedit.putInt("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani2", score);
  		prefsedit.commit();
  		// Leaves prefs pointing at the same store for later reads.
  		prefs = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiBirOncekiBasariOrani2", Context.MODE_PRIVATE);
      
      }
        
        /**
         * Writes savedColor, which the dialog button sets just before this call.
         */
        private void saveColor(){
  		SharedPreferences saveget = getActivity().getSharedPreferences("almancaA2_2Unite11EslestirmeTestiRenkKaydet2", Context.MODE_PRIVATE);
  	        SharedPreferences.Editor saveedit = saveget.edit();
  		saveedit.putString("almancaA2_2Unite11EslestirmeTestiRenkDegeri2", savedColor);
  		saveedit.commit();
	}
      
      

      @Override
      public void onViewCreated(View view, Bundle savedInstanceState){

          super.onViewCreated(view, savedInstanceState);
  

      }
  
      /**
       * Builds the board once the activity exists: finds both rows, creates the ten entries and
       * fills each row with five shuffled buttons before sliding them in.
       */
      @Override
      public void onActivityCreated(Bundle savedInstanceState){
          super.onActivityCreated(savedInstanceState);
          setHasOptionsMenu(true);
  
          // The rows are looked up through the hosting activity, so they must be reachable from
          // the activity's view tree.
          topRow = (LinearLayout) ((FragmentActivity)getContext()).findViewById(R.id.topRow);
          bottomRow = (LinearLayout) ((FragmentActivity)getContext()).findViewById(R.id.bottomRow);
  
          allPairs = new ArrayList();
          topPool = new ArrayList();
          bottomPool = new ArrayList();
          
          // Both rows build their buttons from these same objects, so each entry's getLevel value
          // becomes the tag shared by its two buttons.
          allPairs.add(new WordEntry("Kaffee kochen", "haben + Kaffee gekocht", 0));
          allPairs.add(new WordEntry("frühstücken", "haben + gefrühstückt", 1));
          allPairs.add(new WordEntry("telefonieren", "haben + telefoniert", 2));
          allPairs.add(new WordEntry("malen", "haben + gemalt", 3));
          allPairs.add(new WordEntry("lesen", "haben + gelesen", 4));
          allPairs.add(new WordEntry("kochen", "haben + gekocht", 5));
          allPairs.add(new WordEntry("essen", "haben + gegessen", 6));
          allPairs.add(new WordEntry("anrufen", "haben + angerufen", 7));
          allPairs.add(new WordEntry("Freunde treffen", "haben + Freunde getroffen", 8));
          allPairs.add(new WordEntry("Freunde einladen", "haben + Freunde eingeladen", 9));
  
          // Both pools hold the same entry objects, which lets containsAll below compare them
          // directly.
          for(WordEntry pair : (List<WordEntry>)allPairs){
              topPool.add(pair);
              bottomPool.add(pair);
          }
  
          // Computed before any button is built, since these sizes set button widths and later
          // slide distances.
          topWidth = computeWideButtonWidth();
          bottomWidth = computeNarrowButtonWidth();
          buttonHeight = computeButtonHeight();
  
          // Shuffled once; the first five entries become the top row and the rest wait in order
          // for spawnButtons.
          Collections.shuffle(topPool);
  
          // Unlike spawnButtons these buttons are appended, get no minimum height, and sit at rest
          // until animateButtonsIn moves them.
          for(int i = 0; i < 5; i++){
              Button topButton = new Button(getContext());
              topButton.setText(((WordEntry)topPool.get(0)).getWord());
              topButton.setAllCaps(false);
              topButton.setWidth(topWidth);
              
              topButton.setElegantTextHeight(true);
              
                LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                topParams.setMargins(getResources().getInteger(R.integer.top),getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.top));
                topButton.setLayoutParams(topParams);


              topButton.setTextSize(13);
  
              
              topButton.setGravity(Gravity.CENTER);
  
              
  
              switch(themeMode){
              case 0:
               topButton.setBackground(getResources().getDrawable(R.drawable.button_gradient));
               topButton.setTextColor(getResources().getColor(R.color.white));
              break;
              case 1:
              topButton.setBackground(getResources().getDrawable(R.drawable.button_gradient_two));
              topButton.setTextColor(getResources().getColor(R.color.white_2));
              break;
              }
              
              topButton.setTag(((WordEntry)topPool.get(0)).getLevel());
              topButton.setOnClickListener(topClickListener);
              topButton.setOnTouchListener(touchListener);
  
              topRow.addView(topButton);
              topPool.remove(0);
              
          }
  
          // The five entries left in topPool are the unseen tops; e.g. with five tops shown and
          // the other five waiting, a shuffle whose first five are exactly the waiting ones, in
          // any order, is drawn again.
          Collections.shuffle(bottomPool);
          // Five drawn entries whose partners all wait unshown would leave no pair to match.
          while(bottomPool.subList(0, 5).containsAll(topPool)){
              Collections.shuffle(bottomPool);
          }
  
          // Takes the first five bottom entries; the loop above ensures at least one pairs with a
          // shown top.
          for(int i = 0; i < 5; i++){
              Button bottomButton = new Button(getContext());
              bottomButton.setText(((WordEntry)bottomPool.get(0)).getMeaning());
              bottomButton.setAllCaps(false);
              bottomButton.setWidth(bottomWidth);
                LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                bottomParams.setMargins(getResources().getInteger(R.integer.top),getResources().getInteger(R.integer.right), getResources().getInteger(R.integer.left), getResources().getInteger(R.integer.top));
                bottomButton.setLayoutParams(bottomParams);
              bottomButton.setHeight(buttonHeight);
              bottomButton.setTextSize(13);
  
              switch(themeMode){
              case 0:
              bottomButton.setBackground(getResources().getDrawable(R.drawable.button_gradient));
              bottomButton.setTextColor(getResources().getColor(R.color.white));
              break;
              case 1:
              bottomButton.setBackground(getResources().getDrawable(R.drawable.button_gradient_two));
              bottomButton.setTextColor(getResources().getColor(R.color.white_2));
              break;
              }
              
              
              bottomButton.setTag(((WordEntry)bottomPool.get(0)).getLevel());
              bottomButton.setOnClickListener(bottomClickListener);
              bottomButton.setOnTouchListener(touchListener);
  
              bottomRow.addView(bottomButton);
              bottomPool.remove(0);
          }
  
          // The only call, made after exactly five buttons per row exist, as its index arithmetic
          // needs.
          animateButtonsIn();
      }
  
      /**
       * Loads themeMode before any button is built; it defaults to 0 when no theme was saved.
       */
      @Override
      public void onCreate(Bundle savedInstanceState){
          super.onCreate(savedInstanceState);
          
          SharedPreferences getTheme = getActivity().getSharedPreferences("temaDegistir", Context.MODE_PRIVATE);
          themeMode = getTheme.getInt("temaDegistirDeger", 0);
      }
  
      /**
       * Inflates the fragment layout without attaching it; the fragment manager adds it to the
       * container.
       */
      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
          super.onCreateView(inflater, container, savedInstanceState);
          View layout = inflater.inflate(R.layout.fragment_newone_answer, container, false);
          return layout;
      }

      /**
       * Dismisses an open result dialog so it does not outlive the view, and drops the reference.
       */
      @Override
      public void onDestroyView() {
          super.onDestroyView();
          if(resultDialog != null) {
              resultDialog.dismiss();
              resultDialog = null;
          }
      }
  }
