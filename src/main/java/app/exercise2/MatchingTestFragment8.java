/*
 * Shows a ten-item spinner of exercises and, for the chosen item, fills two panels: the primary
 * panel with a matching exercise fragment and the secondary panel with a video-link fragment. The
 * chosen position is saved in shared preferences, so the same exercise is selected again the next
 * time the view is created. Local broadcasts carrying a numeric string extra move the spinner to a
 * new position. That selection goes through the same listener as a user tap, so it also saves the
 * position and swaps both panels. The window and popup backgrounds follow a theme index that
 * another screen stores.
 */
package app.exercise2;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import app.colormatch.Unite19MatchAdapter;
import app.lesson.model.TextHolderI;
import app.indexes.MatchQuizFragment;
import app.ui.video3.YoutubeLinkFragmentA;
import app.ui.video3.YoutubeLinkFragmentB;
import app.ui.video3.YoutubeLinkFragmentC;
import app.ui.video3.YoutubeLinkFragmentD;
import app.ui.video3.YoutubeLinkFragmentE;
import app.ui.video3.YoutubeLinkFragmentF;
import app.ui.video3.YoutubeLinkFragmentG;
import app.ui.video3.YoutubeLinkFragmentH;
import app.ui.video3.YoutubeLinkFragmentI;
import app.ui.video3.YoutubeLinkFragmentJ;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MatchingTestFragment8 extends Fragment
{

	/**
	 * Created in onCreateView and also used by the broadcast receiver, so a broadcast only takes
	 * effect while this view exists.
	 */
	Spinner spinner;
	FragmentManager fragmentManager;
	/**
	 * Read from the "temaDegistir" preferences. Only 0 and 1 change any background; any other
	 * value leaves the window and the popup as they were.
	 */
	int themeIndex;
	
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * The position saved by the last selection, defaulting to 0. It is read once, when the view is
	 * created.
	 */
	int savedItemIndex;
	/**
	 * Holds the last number parsed by the receiver, before any offset is added; the spinner
	 * position is computed from it.
	 */
	int selectedIndex;
	   
	String matchingTestName="EslestirmeTestiAlmancaA2_2Unite19";
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{	
		View lay = inflater.inflate(R.layout.fragment_group_match_1,container,false);

		// The ten actions all share one receiver, and onReceive tells them apart by extra key, not
		// by action. A broadcast on any of these actions is checked for all ten extras.
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver,new IntentFilter("almancaA2_2Unite19EslestirmeTestiDegerGonder1"));
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver,new IntentFilter("almancaA2_2Unite19EslestirmeTestiDegerGonder2"));
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver,new IntentFilter("almancaA2_2Unite19EslestirmeTestiDegerGonder3"));
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver,new IntentFilter("almancaA2_2Unite19EslestirmeTestiDegerGonder4"));
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver,new IntentFilter("almancaA2_2Unite19EslestirmeTestiDegerGonder5"));
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver,new IntentFilter("almancaA2_2Unite19EslestirmeTestiDegerGonder6"));
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver,new IntentFilter("almancaA2_2Unite19EslestirmeTestiDegerGonder7"));
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver,new IntentFilter("almancaA2_2Unite19EslestirmeTestiDegerGonder8"));
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver,new IntentFilter("almancaA2_2Unite19EslestirmeTestiDegerGonder9"));
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(answerReceiver,new IntentFilter("almancaA2_2Unite19EslestirmeTestiDegerGonder10"));
		
        // The window changes are applied to the hosting activity, not just this fragment, so they
        // stay in effect after this fragment's view is gone.
        SharedPreferences themePrefs = getActivity().getSharedPreferences("temaDegistir",Context.MODE_PRIVATE);
        themeIndex= themePrefs.getInt("temaDegistirDeger",0);
         
        if(themeIndex==0)
           	{
        	  Window window = getActivity().getWindow();
        	  window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        	  window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        	  window.setNavigationBarColor(getResources().getColor(android.R.color.transparent)); 
        	  window.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_box1));
        	  
           	}
        	else if(themeIndex==1)
   	   		{
   	       	  Window window = getActivity().getWindow();
   	       	  window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
   	       	  window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
   	       	  window.setNavigationBarColor(getResources().getColor(android.R.color.transparent)); 
   	       	  window.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_box2)); 
   	   		} 

		// Mode 0 is MODE_PRIVATE. The editor is kept in a field because the selection listener
		// writes through it on every selection.
		prefs = getActivity().getSharedPreferences("almancaA2_2Unite19SonItemDurumu",0);
	    prefsEditor = prefs.edit();
	    savedItemIndex=prefs.getInt("almancaA2_2Unite19EnSonItemDurumu",0);
	        
		// Every openPrimaryPanel and openSecondaryPanel method uses this manager, so none of them
		// may run before onCreateView has set it.
		fragmentManager=getFragmentManager();
		spinner = (Spinner) lay.findViewById(R.id.question_spinner);
		
		// The order of these labels must match the case numbers in the selection switch: label n
		// opens openPrimaryPanel n and openSecondaryPanel n.
		List<TextHolderI> items = new ArrayList<TextHolderI>();
		items.add(new TextHolderI("Frageartikel \"Welch _ ?\" 1"));
		items.add(new TextHolderI("Frageartikel \"Welch _ ?\" 2"));
		items.add(new TextHolderI("Frageartikel \"Welch _ ?\" 3"));
		items.add(new TextHolderI("Frageartikel \"Welch _ ?\" 4"));
		items.add(new TextHolderI("Frageartikel \"Welch _ ?\" 5"));
		items.add(new TextHolderI("Frageartikel \"Welch _ ?\" 6"));
		items.add(new TextHolderI("Frageartikel \"Welch _ ?\" 7"));
		items.add(new TextHolderI("Frageartikel \"Welch _ ?\" 8"));
		items.add(new TextHolderI("Frageartikel \"Welch _ ?\" 9"));
		items.add(new TextHolderI("Frageartikel \"Welch _ ?\" 10"));
		
		Unite19MatchAdapter adapter = new Unite19MatchAdapter(getActivity(),R.layout.spinner_row3,items);
		spinner.setAdapter(adapter); 
		// This runs before the listener is attached. The spinner reports its initial selection to
		// the listener once it lays out, so the saved exercise's panels open without a tap.
		spinner.setSelection(savedItemIndex);
		 
	     // Applies the same background to the dropdown popup as to the window, using the same
	     // theme rule.
	     if(themeIndex==0)
	    {
	    	spinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.background_box1));
	    }
	    else if(themeIndex==1)
	    {
	       	spinner.setPopupBackgroundDrawable(getResources().getDrawable(R.drawable.background_box2));
	    } 
	     
		 // Both user taps and calls to setSelection from the receiver end up here. The listener is
		 // the only place where positions turn into panel changes.
		 spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		 {
				@Override
				public void onItemSelected(AdapterView<?> parent,View view,int position,long id)
				{
					 // commit() writes to disk before returning, so the saved position is already
					 // stored when the panel transactions are scheduled.
					 prefsEditor.putInt("almancaA2_2Unite19EnSonItemDurumu",position).commit();
	     			 
					 // Each case replaces both panels in a fixed order, exercise first and then
					 // video. For example, position 3 opens the catalog MatchingFragment and
					 // YoutubeLinkFragmentD.
					 switch(position)
	     			 {           			
						case 0:
							openPrimaryPanel0(view);
							openSecondaryPanel0(view);
						break;	
						case 1:
							openPrimaryPanel1(view);
							openSecondaryPanel1(view);
						break;
						
						case 2:
							openPrimaryPanel2(view);
							openSecondaryPanel2(view);
						break;
						
						case 3:
							openPrimaryPanel3(view);
							openSecondaryPanel3(view);
						break;
						
						case 4:
							openPrimaryPanel4(view);
							openSecondaryPanel4(view);
						break;
						
						case 5:
							openPrimaryPanel5(view);
							openSecondaryPanel5(view);
						break;
						
						case 6:
							openPrimaryPanel6(view);
							openSecondaryPanel6(view);
						break;
						
						case 7:
							openPrimaryPanel7(view);
							openSecondaryPanel7(view);
						break;
						
						case 8:
							openPrimaryPanel8(view);
							openSecondaryPanel8(view);
						break;
						
						case 9:
							openPrimaryPanel9(view);
							openSecondaryPanel9(view);
						break;
						
						// With ten items, positions stay in 0..9, so this branch does nothing for
						// any position the adapter can produce.
						default:
						break;
					 }				 
				}
	
				// Left empty, so whatever fragments were last placed in the panels remain when the
				// spinner has no selection.
				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
					
				}
						 
	        });
		
		return lay;
	}
	
	@Override
	public void onDestroyView()
	{
		// One call removes every registration of this receiver, which covers all ten actions added
		// in onCreateView. It runs before super so the receiver is gone before the view is torn
		// down.
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(answerReceiver);
		super.onDestroyView();
	}
	
	// Each received value moves the spinner to that index plus the offset tied to its extra
	public BroadcastReceiver answerReceiver =new BroadcastReceiver() 
	{			       
		
	 	// Checks the ten extras in order. When an intent carries several of them, each one that is
	 	// present calls setSelection, and the last one checked decides the final position.
	 	@Override
		public void onReceive(Context context,Intent degerA) 
		{		
	
	 	   	// A missing extra gives null and is skipped. A value that is not a whole number makes
	 	   	// parseInt throw, which stops onReceive at that point.
	 	   	String deger01 = degerA.getStringExtra("almancaA2_2Unite19EslestirmeTestiDeger1");
	 		
	 		if (deger01 != null) 
	 		{
	 		       selectedIndex=Integer.parseInt(deger01);
	 		       // This key applies no offset: a value of "2" selects position 2.
	 		       spinner.setSelection(selectedIndex);
	 			         
 		    }
	 	
	 		String deger02 = degerA.getStringExtra("almancaA2_2Unite19EslestirmeTestiDeger2");
	 		
	 		if (deger02 != null) 
	 		{
	 		       selectedIndex=Integer.parseInt(deger02);
	 		       // Offset 1. For example, "4" selects position 5, and the listener then saves 5
	 		       // and opens openPrimaryPanel5 and openSecondaryPanel5.
	 		       spinner.setSelection(selectedIndex+1);
	 			         
 		    }
	 	
	 		String deger03 = degerA.getStringExtra("almancaA2_2Unite19EslestirmeTestiDeger3");
	 		
	 		if (deger03 != null) 
	 		{
	 		       selectedIndex=Integer.parseInt(deger03);
	 		       // Offset 2. For example, "4" selects position 6, which opens openPrimaryPanel6
	 		       // and openSecondaryPanel6.
	 		       spinner.setSelection(selectedIndex+2);
	 			         
 		    }
	 		
	 		String deger04 = degerA.getStringExtra("almancaA2_2Unite19EslestirmeTestiDeger4");
	 		
	 		if (deger04 != null) 
	 		{
	 		       selectedIndex=Integer.parseInt(deger04);
	 		       spinner.setSelection(selectedIndex+3);
	 			         
 		    }
	 		
	 		String deger05 = degerA.getStringExtra("almancaA2_2Unite19EslestirmeTestiDeger5");
	 		
	 		if (deger05 != null) 
	 		{
	 		       selectedIndex=Integer.parseInt(deger05);
	 		       // Offset 4. A value of "5" here would give position 9, the last item.
	 		       spinner.setSelection(selectedIndex+4);
	 			         
 		    }
	 		
	 		String deger06 = degerA.getStringExtra("almancaA2_2Unite19EslestirmeTestiDeger6");
	 		
	 		if (deger06 != null) 
	 		{
	 		       selectedIndex=Integer.parseInt(deger06);
	 		       spinner.setSelection(selectedIndex+5);
	 			         
 		    }
	 		
	 		String deger07 = degerA.getStringExtra("almancaA2_2Unite19EslestirmeTestiDeger7");
	 		
	 		if (deger07 != null) 
	 		{
	 		       selectedIndex=Integer.parseInt(deger07);
	 		       spinner.setSelection(selectedIndex+6);
	 			         
 		    }
	 		
	 		String deger08 = degerA.getStringExtra("almancaA2_2Unite19EslestirmeTestiDeger8");
	 		
	 		if (deger08 != null) 
	 		{
	 		       selectedIndex=Integer.parseInt(deger08);
	 		       // Offset 7. Only values 0, 1 and 2 land on one of the ten items.
	 		       spinner.setSelection(selectedIndex+7);
	 			         
 		    }
	 		
	 		String deger09 = degerA.getStringExtra("almancaA2_2Unite19EslestirmeTestiDeger9");
	 		
	 		if (deger09 != null) 
	 		{
	 		       selectedIndex=Integer.parseInt(deger09);
	 		       // Offset 8. Only "0" and "1" reach items; "1" selects the last one.
	 		       spinner.setSelection(selectedIndex+8);
	 			         
 		    }
	 		
	 		String deger10 = degerA.getStringExtra("almancaA2_2Unite19EslestirmeTestiDeger10");
	 		
	 		if (deger10 != null) 
	 		{
	 		       // The parsed number is stored, but it does not affect the position chosen on
	 		       // the next line.
	 		       selectedIndex=Integer.parseInt(deger10);
	 		       // This key always goes back to the first item whatever its value, so the cycle
	 		       // wraps from the last exercise to the first.
	 		       spinner.setSelection(0);                                                   
 		    }			

		}  
	
	};
	
	/**
	 * Each call makes a new exercise fragment and replaces whatever the primary panel holds. The
	 * transaction is committed without a back stack entry, so pressing back does not restore the
	 * previous exercise.
	 */
	public void openPrimaryPanel0(View v)
	{

		app.lesson4.model.MatchingFragment matchFrag = new app.lesson4.model.MatchingFragment();
		FragmentTransaction txn = fragmentManager.beginTransaction();
		txn.replace(R.id.main_primary_panel,matchFrag);
		txn.commit();
	
	}
			
	/**
	 * Follows the same pattern as openPrimaryPanel0, with only the fragment class changed; the
	 * View argument is not read.
	 */
	public void openPrimaryPanel1(View v)
	{

		app.data.fourth2.PairMatchFragment matchFrag = new app.data.fourth2.PairMatchFragment();
		FragmentTransaction txn = fragmentManager.beginTransaction();
		txn.replace(R.id.main_primary_panel,matchFrag);
		txn.commit();
		
	}
	
	public void openPrimaryPanel2(View v)
	{
	
		app.matching59.PairingFragment matchFrag = new app.matching59.PairingFragment();
		FragmentTransaction txn = fragmentManager.beginTransaction();
		txn.replace(R.id.main_primary_panel,matchFrag);
		txn.commit();
	}
	
	public void openPrimaryPanel3(View v)
	{
	
		app.catalog.MatchingFragment matchFrag = new app.catalog.MatchingFragment();
		FragmentTransaction txn = fragmentManager.beginTransaction();
		txn.replace(R.id.main_primary_panel,matchFrag);
		txn.commit();
	}	
	
	/**
	 * This is the only way this screen reaches the german.matching5 exercise, from position 4.
	 */
	public void openPrimaryPanel4(View v)
	{
	
		app.german.matching5.MatchingTestFragment matchFrag = new app.german.matching5.MatchingTestFragment();
		FragmentTransaction txn = fragmentManager.beginTransaction();
		txn.replace(R.id.main_primary_panel,matchFrag);
		txn.commit();
	}	
	
	public void openPrimaryPanel5(View v)
	{
	
		app.match3.PairMatchFragment matchFrag = new app.match3.PairMatchFragment();
		FragmentTransaction txn = fragmentManager.beginTransaction();
		txn.replace(R.id.main_primary_panel,matchFrag);
		txn.commit();
	}	
	
	public void openPrimaryPanel6(View v)
	{
	
		app.matching64.MatchingTestFragment matchFrag = new app.matching64.MatchingTestFragment();
		FragmentTransaction txn = fragmentManager.beginTransaction();
		txn.replace(R.id.main_primary_panel,matchFrag);
		txn.commit();
	}	
	
	public void openPrimaryPanel7(View v)
	{
	
		app.entry.fourth.MatchingFragment matchFrag = new app.entry.fourth.MatchingFragment();
		FragmentTransaction txn = fragmentManager.beginTransaction();
		txn.replace(R.id.main_primary_panel,matchFrag);
		txn.commit();
	}	

	/**
	 * The fragment class is imported here rather than fully qualified like the others, but the
	 * transaction is the same.
	 */
	public void openPrimaryPanel8(View v)
	{
	
		MatchQuizFragment pairQuizFrag = new MatchQuizFragment();
		FragmentTransaction txn = fragmentManager.beginTransaction();
		txn.replace(R.id.main_primary_panel,pairQuizFrag);
		txn.commit();
	}	
	
	/**
	 * This is the last exercise, reached from position 9 or from the receiver's ninth key with
	 * "1".
	 */
	public void openPrimaryPanel9(View v)
	{
	
		app.pairing.PairingFragment pairingFrag = new app.pairing.PairingFragment();
		FragmentTransaction txn = fragmentManager.beginTransaction();
		txn.replace(R.id.main_primary_panel,pairingFrag);
		txn.commit();
	}	
	
	/**
	 * Replaces the secondary panel independently of the primary one, so each selection produces
	 * two separate transactions on the same manager.
	 */
	public void openSecondaryPanel0(View v)
	{

		YoutubeLinkFragmentA youtubeLinkA = new YoutubeLinkFragmentA();
		FragmentTransaction txn = fragmentManager.beginTransaction();
		txn.replace(R.id.main_secondary_panel,youtubeLinkA);
		txn.commit();
	
	}
			
	/**
	 * Paired with openPrimaryPanel1 through case 1, following the letter sequence A for 0, B for
	 * 1, and so on.
	 */
	public void openSecondaryPanel1(View v)
	{

		YoutubeLinkFragmentB youtubeLinkB = new YoutubeLinkFragmentB();
		FragmentTransaction txn = fragmentManager.beginTransaction();
		txn.replace(R.id.main_secondary_panel,youtubeLinkB);
		txn.commit();
		
	}
	
	public void openSecondaryPanel2(View v)
	{
	
		YoutubeLinkFragmentC youtubeLinkC = new YoutubeLinkFragmentC();
		FragmentTransaction txn = fragmentManager.beginTransaction();
		txn.replace(R.id.main_secondary_panel,youtubeLinkC);
		txn.commit();
	}
	
	public void openSecondaryPanel3(View v)
	{
	
		YoutubeLinkFragmentD youtubeLinkD = new YoutubeLinkFragmentD();
		FragmentTransaction txn = fragmentManager.beginTransaction();
		txn.replace(R.id.main_secondary_panel,youtubeLinkD);
		txn.commit();
	}	

	public void openSecondaryPanel4(View v)
	{
	
		YoutubeLinkFragmentE youtubeLinkE = new YoutubeLinkFragmentE();
		FragmentTransaction txn = fragmentManager.beginTransaction();
		txn.replace(R.id.main_secondary_panel,youtubeLinkE);
		txn.commit();
	}
	
	/**
	 * Reached from case 5, together with app.match3.PairMatchFragment in the primary panel.
	 */
	public void openSecondaryPanel5(View v)
	{
	
		YoutubeLinkFragmentF youtubeLinkF = new YoutubeLinkFragmentF();
		FragmentTransaction txn = fragmentManager.beginTransaction();
		txn.replace(R.id.main_secondary_panel,youtubeLinkF);
		txn.commit();
	}	

	public void openSecondaryPanel6(View v)
	{
	
		YoutubeLinkFragmentG youtubeLinkG = new YoutubeLinkFragmentG();
		FragmentTransaction txn = fragmentManager.beginTransaction();
		txn.replace(R.id.main_secondary_panel,youtubeLinkG);
		txn.commit();
	}	

	public void openSecondaryPanel7(View v)
	{
	
		YoutubeLinkFragmentH youtubeLinkH = new YoutubeLinkFragmentH();
		FragmentTransaction txn = fragmentManager.beginTransaction();
		txn.replace(R.id.main_secondary_panel,youtubeLinkH);
		txn.commit();
	}	

	public void openSecondaryPanel8(View v)
	{
	
		YoutubeLinkFragmentI youtubeLinkI = new YoutubeLinkFragmentI();
		FragmentTransaction txn = fragmentManager.beginTransaction();
		txn.replace(R.id.main_secondary_panel,youtubeLinkI);
		txn.commit();
	}	

	/**
	 * Reached from case 9, after openPrimaryPanel9 has replaced the primary panel.
	 */
	public void openSecondaryPanel9(View v)
	{
	
		YoutubeLinkFragmentJ youtubeLinkJ = new YoutubeLinkFragmentJ();
		FragmentTransaction txn = fragmentManager.beginTransaction();
		txn.replace(R.id.main_secondary_panel,youtubeLinkJ);
		txn.commit();
	}	
	
}
