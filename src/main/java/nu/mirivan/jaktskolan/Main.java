/*
 * Drives the quiz screens. main resets all answers, shuffles the question order and shows the
 * first question; visafraga draws one question with its ad and navigation buttons; visaresultat
 * scores the answers and offers restart, about and exit. aktuellfraga is a position in the
 * shuffled order and slumpfragevektor maps it to an index in fragor, so main must run before
 * visafraga or resume. state records the visible screen so the activity can rebuild it.
 */
package nu.mirivan.jaktskolan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

public class Main extends Global
{
static int aktuellfraga = 0;
/**
 * Filled by main; until then every entry is 0.
 */
static int[] slumpfragevektor = new int[MAXANTALFRAGOR];




// ************************************************************
// STATISKA FUNKTIONER
// ************************************************************




/**
 * main
 */
public static void main ()
	{
	aktuellfraga = 0;
	// Clears choices from an earlier round, since answers live in the Fraga objects.
	for (int i = 0; i < antalfragor; i++) fragor[i].svarsindex = -1;
	slumpfragevektor = skapaslumpvektor (antalfragor); // Slumpad ordning av frågorna
	state = Global.states.FRAGOR;
	visafraga (aktuellfraga);
	}

/**
 * main.resume
 */
public static void resume ()
	{
	visafraga (aktuellfraga);
	}

/**
 * main.visafraga
 */
static void visafraga (int frageindex)
	{
	int slumpadfrageindex = slumpfragevektor[frageindex]; // Här kan man (och bör) kontrollera att frageindex ligger inom intervallet
	state = states.FRAGOR;
	LinearLayout rl = new LinearLayout (context); // Skapa en ny vertikal layout
	rl.setOrientation (LinearLayout.VERTICAL);
	// The ad view sits above the scroll view, so it stays in place while the question scrolls.
	ImageView reklambild = fragor[slumpadfrageindex].reklam.image();
	if (reklambild != null) rl.addView(reklambild);

	// Själva frågan; fråga, svarsalternativ och bild
	LinearLayout ll = fragor[slumpadfrageindex].layout ();

	// Knappar
    LinearLayout knapplayout = new LinearLayout (context);
   	knapplayout.setOrientation (LinearLayout.HORIZONTAL);
   	knapplayout.setLayoutParams (LPFW);
	
	// Tillbakaknapp
	if (frageindex > 0) knapplayout.addView (knapp ("<<", foregaendeknapplyssnare));
	
	// Resultatknapp
	knapplayout.addView (knapp ("Resultat", resultatknapplyssnare));
	
	// Nästaknapp
	if (frageindex < antalfragor - 1) knapplayout.addView (knapp (">>", nastaknapplyssnare));
	ll.addView (knapplayout);

	// Rulla
    ScrollView sv = new ScrollView (context);
	sv.addView (ll);
	rl.addView (sv);

	// visa
	context.setTitle ("Fråga " + (frageindex + 1) + " av " + antalfragor);
	context.setContentView (rl);
	}
	

/**
 * nastaknapplyssnare
 */
static View.OnClickListener nastaknapplyssnare = new View.OnClickListener ()
	{
	public void onClick (View v)
		{
		aktuellfraga++;
		if (aktuellfraga >= antalfragor) aktuellfraga = 0;
		visafraga (aktuellfraga);
		}
	};

/**
 * foregaendeknapplyssnare
 */
static View.OnClickListener foregaendeknapplyssnare = new View.OnClickListener ()
	{
	public void onClick (View v)
		{
		aktuellfraga--;
		if (aktuellfraga < 0) aktuellfraga = antalfragor - 1;
		visafraga (aktuellfraga);
		}
	};

/**
 * Byt till resultatvyn
 */
static View.OnClickListener resultatknapplyssnare = new View.OnClickListener ()
	{
	public void onClick (View v)
		{
		Global.state = states.RESULTAT;
		visaresultat ();
		}
	};

/**
 * visaresultat
 */
static void visaresultat ()
	{
	int antalrattsvar = 0;
	int antalobesvaradefragor = 0;
	String felfragor = "";
	boolean allaratt = false;
	Global.state = states.RESULTAT;

	for (int i = 0; i < antalfragor; i++)
		{
		// Scoring walks the original fragor order, not the shuffled one; unanswered questions hold
		// -1, which never equals a correct index from the shuffle.
		if (fragor[i].svarsindex == fragor[i].rattsvarsindex) antalrattsvar++;
		else
			{
			if (fragor[i].svarsindex < 0) antalobesvaradefragor++;
			else felfragor += fragor[i].fraga + "\n\n";
			}
		}
    TextView tv = new TextView (context);
    tv.setLayoutParams (LPFW);
    tv.setTextAppearance (context, android.R.style.TextAppearance_Large);
	String resultattext;
	// Example: 10 questions, 3 unanswered and 5 right give "Du lämnade 3 frågor obesvarade." then
	// "Av 7 frågor hade du 5 rätt."; when all are right the text stays empty and the allaratt
	// picture is shown instead.
	if (antalrattsvar < antalfragor) // Åtminstone en fel
		{
		if (antalobesvaradefragor > 0) // Obesvaradefrågor
			{
			if (antalobesvaradefragor == antalfragor) // Inget svar
				{
				resultattext = "Du har inte svarat på någon fråga";
				}
			else // Några av frågorna har svar
				{
				resultattext = "Du lämnade " + fragafragor (antalobesvaradefragor) + " obesvarad" + (antalobesvaradefragor != 1 ? "e" : "") + ".\n\nAv " + fragafragor (antalfragor - antalobesvaradefragor) + " hade du " + antalrattsvar + " rätt.";
				}
			}
		else // Bara fel; inga obesvarade
			{
			resultattext = "Av " + fragafragor (antalfragor - antalobesvaradefragor) + " hade du " + antalrattsvar + " rätt.";
			}
		}
	else // allaratt
		{
		allaratt = true;
		resultattext = "";
		}
	tv.setText (resultattext);
 	LinearLayout ll = new LinearLayout (context);
    ll.setOrientation (LinearLayout.VERTICAL);
    ll.setLayoutParams (LPFF);
    ll.addView(tv);
    // Wrong answers exist when right answers are fewer than answered questions; 5 right of 7
    // answered lists 2.
    if (antalrattsvar < antalfragor - antalobesvaradefragor)
    	{
		String fel = "Följande frågor var fel:\n\n" + felfragor;
	    TextView tv2 = new TextView (context);
	    tv2.setLayoutParams (LPFW);
	    tv2.setText (fel);
	    ll.addView(tv2);
    	}
	if (allaratt)
		{
	    ImageView iv = new ImageView (context);
	    iv.setImageResource (context.getResources().getIdentifier("allaratt", "drawable", Global.APPNAME));
		ll.addView (iv);
		}
 	LinearLayout knapplayout = new LinearLayout (context);
   	knapplayout.setOrientation (LinearLayout.HORIZONTAL);
   	knapplayout.setLayoutParams (LPFW);
   	knapplayout.addView (knapp ("Börja om", new View.OnClickListener () { public void onClick (View v) {	main(); } }));
   	knapplayout.addView (knapp ("Om", new View.OnClickListener () { public void onClick (View v) {	Toast.makeText(context, "Utvecklad av Erik Exempelsson för Exempelbolaget\n© Copyright 2012", Toast.LENGTH_LONG).show(); } }));
   	// Exit empties the loaded data and clears created, so a later onCreate reads the files again,
   	// before the process ends.
   	knapplayout.addView (knapp ("Avsluta", new View.OnClickListener () { public void onClick (View v) {	for (int i = 0; i < fragor.length; i++) fragor[i] = null; antalfragor = 0; for (int i = 0; i < reklam.length; i++) reklam[i] = null; antalreklamposter = 0; JaktSkolanActivity.created = false; System.exit (0); } }));
    ll.addView (knapplayout);
	context.setTitle ("Quiz - Resultat: " + antalrattsvar + " av " + antalfragor);
    ScrollView sv = new ScrollView (context);
	sv.addView (ll);
	context.setContentView (sv);
	}

/**
 * fragafragor
 */
static String fragafragor (int n)
	{
	// Picks the Swedish singular or plural phrase: 1 gives "en fråga", 3 gives "3 frågor", 0 gives
	// "0 frågor".
	return (n != 1 ? n + " frågor" : "en fråga");
	}
}
