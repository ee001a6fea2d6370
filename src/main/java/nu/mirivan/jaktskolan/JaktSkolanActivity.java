package nu.mirivan.jaktskolan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

public class JaktSkolanActivity extends Activity
{




// ************************************************************
// VARIABLER OCH KONSTANTER
// ************************************************************

static boolean created = false;




// ************************************************************
// RUTINER
// ************************************************************




/**
 * JaktSkolanActivity.onCreate()
 */
@Override
public void onCreate (Bundle savedInstanceState)
    {
    super.onCreate (savedInstanceState);
    // Must come first: LasFiler and all static view routines build on Global.context.
    Global.context = this; // Används av de statiska vyrutinerna
    // created is static, so it survives activity recreation such as rotation and the files are
    // read only once per process; state picks the screen to restore.
    if (created) // Om det inte är första startfallet
    	{
    	// Guards the switch, which would throw on a null enum.
    	if (Global.state == null) Global.state = Global.states.SPLASHSCREEN; // Hantera oklart tillstånd
    	switch (Global.state)
    		{
			case SPLASHSCREEN: setContentView (R.layout.main); break; // Startskärmen
			case FRAGOR : Main.resume (); break;
			case RESULTAT: Main.visaresultat (); break;
			default: setContentView (R.layout.stateless);
    		}
    	}
    else // Om det är första startfallet = aktiveringen efter nedstängning eller dödande av processen
    	{
		Global.LasFiler (); // Läs in reklam- och frågefilerna
		created = true;
		Global.state = Global.states.SPLASHSCREEN;
		setContentView (R.layout.main); // Startskärmen
    	}
    }

/**
 * JaktSkolanActivity.visaavlusningstext
 * Aktiveras av knapptryckning på startskärmen
 */
public void visaavlusningstext (View v)
	{
    TextView tv = new TextView (this);
    tv.setText (Global.avlusningstext);
    ScrollView sv = new ScrollView (Global.context);
    sv.addView (tv);
    setContentView (sv);
    setTitle ("Avlusningstext");
	}

/**
 * JaktSkolanActivity.visaforstafragan
 * Aktiveras av knapptryckning på startskärmen
 */
public void visaforstafragan (View v)
	{
	Main.main ();
	}
}
