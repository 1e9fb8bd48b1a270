/*
 * Builds a fixed list of German demonstrative prompts, each with a Turkish gloss and an audio
 * clip, and shows them in a vertical scrolling list. onCreateView inflates the layout and fills a
 * fresh list in a fixed order every time the view is created. It then hands the list to a
 * QuizAdapter built with the application context and configures the RecyclerView's adapter, layout
 * manager and animator. The list order is the order of the rows on screen.
 */
package app.quiz11;
import com.EvriRo.EvriRoAlmancaA2.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class QuizFragment extends Fragment {
    private RecyclerView recyclerView;
    private ArrayList items;
    private QuizAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		                        // A new list on each call, so recreating the view shows the same
		                        // rows instead of appending copies to earlier ones.
		                        items = new ArrayList();

            // Each item holds the German line as question, the parenthesised Turkish translation
            // as answer, and the raw resource its listen button plays. Items alternate a Welch-
            // question with its demonstrative reply, and this first run uses nominative forms.
            items.add(new QuizItem("Welcher Mann kommt aus Japan?","(Hangi adam Japonya'dan?)", R.raw.eins));
            
			items.add(new QuizItem("Dieser Mann. / Dieser. / Der hier. / Der da.","(Bu adam. / Bu. / Bu. / Şu.)", R.raw.zwei));
			 
			items.add(new QuizItem("Welche Frau kommt aus Italien?", "(Hangi kadın İtalya'dan?)", R.raw.drei)); 

			items.add(new QuizItem("Diese Frau. / Diese. / Die hier. / Die da.", "(Bu kadın. / Bu. / Bu. / Şu.)",R.raw.vier)); 
			     	 
			items.add(new QuizItem("Welches Kind ist intelligent?","(Hangi çocuk zeki?)", R.raw.funf));
			
			items.add(new QuizItem("Dieses Kind. / Dieses. / Das hier. / Das da.", "(Bu çocuk. / Bu. / Bu. / Oradaki.)", R.raw.sechs));
			
			items.add(new QuizItem("Welche Kinder kommen aus Russland?","(Hangi çocuklar Rusya'dan geliyor?)", R.raw.sieben));
			  
			items.add(new QuizItem("Diese Kinder. / Diese. / Die hier. / Die da.","(Bu çocuklar. / Bu. / Bu. / Şu.)", R.raw.acht));
			  
			items.add(new QuizItem("Welcher Junge kann gut Klavier spielen?","(Hangi erkek çocuk piyanoyu iyi çalabilir?)", R.raw.neun));
			  
			items.add(new QuizItem("Dieser Junge. / Dieser. / Der hier. / Der da.","(Bu çocuk. / Bu. / Burası. / Şu.)", R.raw.zenh)); 
			
			items.add(new QuizItem("Welches Buch ist interessant?","(Hangi kitap ilginç?)", R.raw.eluf));
			  
			items.add(new QuizItem("Dieses Buch. / Dieses. / Das hier. / Das da.","(Bu kitap. / Bu. / Bu. / Oradaki.)", R.raw.dvylf)); 
			 
			// From here the questions use "suchst du", so the replies switch to accusative forms
			// such as Diesen Mann and Den hier.
			items.add(new QuizItem("Welchen Mann suchst du?","(Hangi adamı arıyorsun?)", R.raw.qdr)); 
			 
			items.add(new QuizItem("Diesen Mann. / Diesen. / Den hier. / Den da.","(Bu adamı. / Bunu. / Buradakini. / Şuradakini.)", R.raw.thal));
			    
			items.add(new QuizItem("Welche Frau suchst du?","(Hangi kadını arıyorsun?)", R.raw.rby));
			   
			items.add(new QuizItem("Diese Frau. / Diese. / Die hier. / Die da.","(Bu kadını. / Bunu. / Buradakini. / Şuradakini.)", R.raw.khms)); 
                        
			items.add(new QuizItem("Welches Kind suchst du?","(Hangi çocuğu arıyorsun?)", R.raw.swb));
			 
			items.add(new QuizItem("Dieses Kind. / Dieses. / Das hier. / Das dort.","(Bu çocuğu. / Bunu. / Buradakini. / Oradakini.)", R.raw.zhang));
			 
			items.add(new QuizItem("Welche Kinder suchst du?","(Hangi çocukları arıyorsun?)", R.raw.schreibt));
			 
			items.add(new QuizItem("Diese Kinder. / Diese. / Die hier. / Die da.","(Bu çocukları. / Bunları. / Buradakileri. / Şuradakileri.)", R.raw.ssh));
			
			items.add(new QuizItem("Welchen Jungen suchst du?","(Hangi erkek çocuğu arıyorsun?)", R.raw.schl));
			 
			items.add(new QuizItem("Diesen Jungen. / Diesen. / Den hier. / Den da.","(Bu erkek çocuğunu. / Bunu. / Buradakini. / Şuradakini.)", R.raw.kunach)); 
			   
			items.add(new QuizItem("Welches Buch suchst du?","(Hangi kitabı arıyorsun?)", R.raw.tdp));
						 
			items.add(new QuizItem("Dieses Buch. / Dieses. / Das hier. / Das dort.","(Bu kitabı. / Bunu. / Burada. / Oradakini.)", R.raw.hlp));
			 
			// From here the questions use "gehört", so the replies switch to dative forms such as
			// Diesem Mann and Dem hier.
			items.add(new QuizItem("Welchem Mann gehört das Buch?","(Kitap hangi adama ait?)", R.raw.thlat));
			 
			items.add(new QuizItem("Diesem Mann. / Diesem. / Dem hier. / Dem da.","(Bu adama. / Buna.)", R.raw.uthlat));
			  
			items.add(new QuizItem("Welcher Frau gehört der Stuhl?","(Sandalye hangi kadına ait?)", R.raw.arbaa));
			   
			items.add(new QuizItem("Dieser Frau. / Dieser. / Der hier. / Der da.","(Bu kadına. / Buna.)", R.raw.smas));
			    
			items.add(new QuizItem("Welchem Kind gehört das T-Shirt?","(Tişört hangi çocuğa ait?)", R.raw.dsa));
			    
			items.add(new QuizItem("Diesem Kind. / Diesem. / Dem hier. / Dem da.","(Bu çocuğa. / Buna.)", R.raw.sma)); 
			   
			items.add(new QuizItem("Welchen Kindern gehören die Taschen?","(Çantalar hangi çocuklara ait?)", R.raw.ait));
			   
			items.add(new QuizItem("Diesen Kindern. / Diesen. / Diesen hier. / Diesen da.","(Bu çocuklara. / Bunlara.)", R.raw.dagi));
			 
			items.add(new QuizItem("Welchem Jungen gehört die Gitarre?","(Gitar hangi erkek çocuğuna ait?)", R.raw.dagan));
			  
			items.add(new QuizItem("Diesem Jungen. / Diesem. / Dem hier. / Dem da.","(Bu çocuğa. / Buna.)", R.raw.bhl));
			   
			
			// The last pair shows the dative after the preposition mit: Mit welchem Auto answered
			// by Mit diesem.
			items.add(new QuizItem("Mit welchem Auto bist du gekommen?","(Hangi arabayla geldin?)", R.raw.blaha));
			   
			items.add(new QuizItem("Mit diesem Auto. / Mit diesem.","(Bu arabayla. / Bununla.)", R.raw.bassa));
        
	
                            
			// The adapter inflates rows and creates its players with this application context.
			// getActivity is non-null while an attached fragment runs onCreateView.
			adapter = new QuizAdapter(getActivity().getApplicationContext(), items);
		
		recyclerView.setAdapter(adapter);
	
		// Vertical and not reversed, so item 0 is at the top.
		layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
	
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Scrolls to the first row. With a freshly set adapter the list already starts there, so
		// this has no visible effect on first display.
		recyclerView.smoothScrollToPosition(0);
		// Tells RecyclerView that adapter changes don't change its own size, so it can skip
		// measuring itself again on item updates.
		recyclerView.setHasFixedSize(true);
		
        return rootView;
    }

}
