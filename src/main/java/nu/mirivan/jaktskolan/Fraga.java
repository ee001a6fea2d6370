/*
 * Holds one quiz question with its shuffled answer choices, the index of the correct choice, an
 * optional picture with its credit text, and a linked ad, and builds the question's on-screen
 * view. layout() creates fresh views on every call from the stored state. A click on a radio
 * button writes the chosen index back into svarsindex, so rebuilding the view after navigation or
 * recreation shows the earlier choice again. Extends Global only to reach the shared context and
 * constants.
 */
package nu.mirivan.jaktskolan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

public class Fraga extends Global
{
/**
 * Parametrar
 */
String fraga;
String[] svarsalternativ;
int rattsvarsindex;
String bild;
String attribution;
Reklam reklam;
/**
 * -1 means unanswered; the results screen compares this against rattsvarsindex.
 */
int svarsindex = -1;
 	
public Fraga (String _fraga, String[] _svarsalternativ, int _rattsvarsindex, String _bild, String _attribution, Reklam _reklam)
	{
	fraga = _fraga;
	svarsalternativ = _svarsalternativ;
	rattsvarsindex = _rattsvarsindex;
	bild = _bild;
	attribution = _attribution;
	reklam = _reklam;
	}

public String toString ()
	{
	String sa = "";
	for (int i = 0; i < svarsalternativ.length; i++) sa += " " + i + ": " + svarsalternativ[i] + "\n";
	return fraga + "\n" + sa + rattsvarsindex + ", \"" + bild + "\", " + reklam;
	}

public LinearLayout layout()
	{
	LinearLayout ll = new LinearLayout (context);
	ll.setOrientation(LinearLayout.VERTICAL);
	
	// Bild
	if (bild != null && bild.length() > 0)
		{
	    ImageView iv = new ImageView (context);
	    // Looks up the drawable by its name string under the APPNAME package; tapping the picture
	    // shows the attribution text.
	    iv.setImageResource (context.getResources().getIdentifier(bild, "drawable", APPNAME));
	    iv.setClickable(true);
	    iv.setOnClickListener (bildlyssnare);
	    ll.addView(iv);
		}
	
	// Frågetext
    TextView tv = new TextView (context);
    tv.setTextAppearance (context, android.R.style.TextAppearance_Large);
    tv.setText (fraga);
    ll.addView(tv);
    
    // Svarsalternativ
    RadioGroup rg = new RadioGroup (context);
    rg.setLayoutParams (LPFW);
    rg.setOrientation (LinearLayout.VERTICAL);
    RadioButton rb[] = new RadioButton[MAXANTALSVARSALTERNATIV];
    for (int i = 0; i < svarsalternativ.length; i++)
    	{
    	rb[i] = new RadioButton (context);
    	rb[i].setLayoutParams (LPFW);
    	rb[i].setText (svarsalternativ[i]);
    	rb[i].setOnClickListener (radioknapplyssnare);
    	// Restores the choice saved in svarsindex when the view is rebuilt; the id equals the
    	// choice index, so the listener reads the choice straight from getId().
    	rb[i].setChecked (i == svarsindex);
    	rb[i].setId (i);
    	rg.addView (rb[i]);
    	}
    ll.addView(rg);
	return ll;
	}

private View.OnClickListener radioknapplyssnare = new View.OnClickListener ()
	{
	public void onClick (View v)
		{
    	svarsindex = v.getId ();
		}
	};

private View.OnClickListener bildlyssnare = new View.OnClickListener ()
	{
	public void onClick (View v)
		{
    	Toast.makeText(context, attribution, Toast.LENGTH_LONG).show();
		}
	};
}
