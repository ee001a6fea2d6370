/*
 * Drives the app's activity under Robolectric and checks its screens by walking the view tree from
 * the content root, finding buttons by their exact text and reading titles, texts, radio buttons
 * and images. Each test first resets static state that survives between tests and then builds a
 * fresh activity, so it behaves like a first start. The tests rely on the bundled data giving six
 * questions and two ad entries. Several tests also set answers in Global or call Main directly and
 * then read the redrawn screen.
 */
package nu.mirivan.jaktskolan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.StringReader;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JaktSkolanTest
{
/**
 * Controller of the running activity; recreate on it rebuilds the activity while static state
 * stays as it is.
 */
ActivityController<JaktSkolanActivity> kontroll;

// Robolectric behåller statiska fält mellan testerna: varje test börjar som en första start
@Before
public void starta ()
	{
	JaktSkolanActivity.created = false;
	Global.state = null;
	Global.avlusningstext = "";
	// setup takes the activity through create, start and resume, so the start screen is showing
	// when a test begins.
	kontroll = Robolectric.buildActivity (JaktSkolanActivity.class).setup ();
	}

/**
 * Flattens the whole screen from the content root, using the same walk as the terminal runner.
 */
List<View> vyer () { return (Korning.vyer (Global.context.findViewById (android.R.id.content), new ArrayList<View> ())); }

View knapp (String text)
	{
	// The first button whose text matches exactly, or null, which lets tests assert that a button
	// is absent.
	for (Button b : vyer (Button.class)) if (b.getText ().toString ().equals (text)) return (b);
	return (null);
	}

// Skärmens vyer av en viss typ, i visningsordning
<T> List<T> vyer (Class<T> typ)
	{
	List<T> lista = new ArrayList<T> ();
	for (View v : vyer ()) if (typ.isInstance (v)) lista.add (typ.cast (v));
	return (lista);
	}

String texter ()
	{
	String s = "";
	for (TextView tv : vyer (TextView.class)) s += tv.getText () + "\n";
	return (s);
	}

/**
 * The question on screen: the current position goes through the shuffled order in slumpfragevektor
 * into Main.fragor.
 */
Fraga aktuell () { return (Main.fragor[Main.slumpfragevektor[Main.aktuellfraga]]); }

/**
 * assertNotNull makes a missing view fail the test with a clear message instead of a
 * NullPointerException.
 */
void tryck (View v) { assertNotNull (v); v.performClick (); }

@Test
public void startskarmenVisasOchFilernaLasesIn ()
	{
	assertEquals ("Jaktskolan", Global.context.getTitle ().toString ());
	assertNotNull (knapp ("Starta testet"));
	// Two ad entries and six questions must have been loaded from the data files during the start.
	assertEquals (2, Global.antalreklamposter);
	assertEquals (6, Global.antalfragor);
	assertTrue (Global.avlusningstext.contains ("Antal inlästa frågor: 6"));
	}

@Test
public void trycketPaStartbildenVisarAvlusningstexten ()
	{
	tryck (Global.context.findViewById (R.id.imageView1));
	assertEquals ("Avlusningstext", Global.context.getTitle ().toString ());
	// texter adds a newline after every text view, so this screen must hold a single text view
	// with exactly the debug text.
	assertEquals (Global.avlusningstext + "\n", texter ());
	}

@Test
public void startaTestetVisarForstaFragan ()
	{
	tryck (knapp ("Starta testet"));
	assertEquals ("Fråga 1 av 6", Global.context.getTitle ().toString ());
	assertTrue (texter ().contains (aktuell ().fraga));
	assertEquals (aktuell ().svarsalternativ.length, vyer (RadioButton.class).size ());
	// getCreatedFromResId gives the drawable resource the first image was built from; it must be
	// the one named by the question's ad picture in the app package.
	int banner = shadowOf (vyer (ImageView.class).get (0).getDrawable ()).getCreatedFromResId ();
	assertEquals (Global.context.getResources ().getIdentifier (aktuell ().reklam.bild, "drawable", Global.APPNAME), banner);

	// En reklam utan bildnamn visar frågan utan banner
	int bilder = vyer (ImageView.class).size ();
	// Clearing the picture name and redrawing through Main.resume must remove exactly one image,
	// the banner.
	aktuell ().reklam.bild = "";
	Main.resume ();
	assertEquals (bilder - 1, vyer (ImageView.class).size ());
	}

@Test
public void svaretSparasOchVisasIgen ()
	{
	tryck (knapp ("Starta testet"));
	Fraga forsta = aktuell ();
	// The second radio button has index 1, and svarsindex must record that index.
	tryck (vyer (RadioButton.class).get (1));
	assertEquals (1, forsta.svarsindex);
	tryck (knapp (">>"));
	assertEquals ("Fråga 2 av 6", Global.context.getTitle ().toString ());
	assertNotSame (forsta, aktuell ());
	tryck (knapp ("<<"));
	assertSame (forsta, aktuell ());
	// Going back redraws the question with its saved answer checked and the others unchecked.
	assertTrue (vyer (RadioButton.class).get (1).isChecked ());
	assertFalse (vyer (RadioButton.class).get (0).isChecked ());
	}

@Test
public void forstaOchSistaFraganSaknarVarsinPilknapp ()
	{
	tryck (knapp ("Starta testet"));
	assertNull (knapp ("<<"));
	// Five presses on >> move from question 1 to question 6.
	for (int i = 1; i < 6; i++) tryck (knapp (">>"));
	assertEquals ("Fråga 6 av 6", Global.context.getTitle ().toString ());
	assertNull (knapp (">>"));
	assertNotNull (knapp ("<<"));
	}

@Test
public void trycketPaBildenVisarAttributionen ()
	{
	tryck (knapp ("Starta testet"));
	while (aktuell ().bild == null) tryck (knapp (">>"));
	// With two images on screen, index 0 is the ad banner and index 1 the question picture.
	assertEquals (2, vyer (ImageView.class).size ());
	tryck (vyer (ImageView.class).get (1));
	assertEquals (aktuell ().attribution, ShadowToast.getTextOfLatestToast ());
	}

@Test
public void reklambannernOppnarAdressenMedInstallationensId ()
	{
	tryck (knapp ("Starta testet"));
	Reklam reklam = aktuell ().reklam;
	tryck (vyer (ImageView.class).get (0));
	Intent intent = shadowOf (Global.context).getNextStartedActivity ();
	assertEquals (Intent.ACTION_VIEW, intent.getAction ());
	String adress = intent.getDataString ();
	// \Q and \E quote the ad URL literally; the 36 hex and dash characters are the UUID text from
	// Installation.
	assertTrue (adress.matches ("\\Q" + reklam.url + "&version=1&installations_id=\\E[0-9a-f-]{36}"));

	// En ny start läser id:t från filen igen
	starta ();
	tryck (knapp ("Starta testet"));
	while (!aktuell ().reklam.url.equals (reklam.url)) tryck (knapp (">>"));
	tryck (vyer (ImageView.class).get (0));
	assertEquals (adress, shadowOf (Global.context).getNextStartedActivity ().getDataString ());
	}

@Test
public void resultatetBorjaOmOchOm ()
	{
	tryck (knapp ("Starta testet"));
	for (int i = 0; i < 6; i++)
		{
		tryck (vyer (RadioButton.class).get (aktuell ().rattsvarsindex));
		// The last question has no >> button, so the loop stops pressing it at i = 5.
		if (i < 5) tryck (knapp (">>"));
		}
	tryck (knapp ("Resultat"));
	assertEquals ("Quiz - Resultat: 6 av 6", Global.context.getTitle ().toString ());

	tryck (knapp ("Om"));
	assertTrue (ShadowToast.getTextOfLatestToast ().startsWith ("Utvecklad av"));

	tryck (knapp ("Börja om"));
	assertEquals ("Fråga 1 av 6", Global.context.getTitle ().toString ());
	// Börja om must reset every answer to -1, the unanswered value.
	for (int i = 0; i < 6; i++) assertEquals (-1, Global.fragor[i].svarsindex);
	for (RadioButton rb : vyer (RadioButton.class)) assertFalse (rb.isChecked ());
	}

@Test
public void avslutaTommerFragornaOchAvslutarMedStatusNoll ()
	{
	tryck (knapp ("Starta testet"));
	tryck (knapp ("Resultat"));
	final int[] status = { -1 };
	// Allows every permission but turns System.exit into an exception and records its status, so
	// the JVM keeps running the tests.
	System.setSecurityManager (new SecurityManager ()
		{
		public void checkPermission (Permission p) {}
		public void checkExit (int s) { status[0] = s; throw new SecurityException (); }
		});
	// fail runs only if pressing Avsluta returned without trying to exit.
	try { tryck (knapp ("Avsluta")); fail (); }
	catch (SecurityException e) {}
	finally { System.setSecurityManager (null); }
	assertEquals (0, status[0]);
	// Avsluta must empty the question and ad tables and clear created.
	assertEquals (0, Global.antalfragor);
	assertEquals (0, Global.antalreklamposter);
	assertNull (Global.fragor[0]);
	assertNull (Global.reklam[0]);
	assertFalse (JaktSkolanActivity.created);
	}

@Test
public void nyAktivitetVisarSammaSkarmUtanNyInlasning ()
	{
	String inlast = Global.avlusningstext;
	// Rebuilding the activity must show the start screen again; the unchanged debug text checked
	// at the end shows the files were not read again.
	kontroll.recreate ();
	assertNotNull (knapp ("Starta testet"));

	tryck (knapp ("Starta testet"));
	tryck (knapp (">>"));
	tryck (vyer (RadioButton.class).get (1));
	kontroll.recreate ();
	assertEquals ("Fråga 2 av 6", Global.context.getTitle ().toString ());
	// The second question and its checked answer must come back after the rebuild.
	assertTrue (vyer (RadioButton.class).get (1).isChecked ());

	tryck (knapp ("Resultat"));
	kontroll.recreate ();
	// Only the first 17 characters are compared, since the score after them depends on the answers
	// given.
	assertEquals ("Quiz - Resultat: ", Global.context.getTitle ().toString ().substring (0, 17));
	assertEquals (inlast, Global.avlusningstext);
	}

// Resultattexterna: inget svar, några obesvarade, alla besvarade med fel, alla rätt med bilden
@Test
public void resultattexterna ()
	{
	// Main.main starts a round directly; with nothing answered the result opens with the no-answer
	// text.
	Main.main ();
	Main.visaresultat ();
	assertTrue (texter ().startsWith ("Du har inte svarat på någon fråga\n"));

	Global.fragor[0].svarsindex = Global.fragor[0].rattsvarsindex;
	// Adding one modulo the number of alternatives always picks another, wrong alternative; for
	// example right index 2 of 3 gives 0.
	Global.fragor[1].svarsindex = (Global.fragor[1].rattsvarsindex + 1) % Global.fragor[1].svarsalternativ.length;
	Main.visaresultat ();
	// Question 0 right, question 1 wrong and four untouched give 4 unanswered, 1 right of 2, and
	// question 1 listed as wrong.
	assertTrue (texter ().startsWith ("Du lämnade 4 frågor obesvarade.\n\nAv 2 frågor hade du 1 rätt.\nFöljande frågor var fel:\n\n" + Global.fragor[1].fraga + "\n\n"));

	for (int i = 2; i < 6; i++) Global.fragor[i].svarsindex = Global.fragor[i].rattsvarsindex;
	Main.visaresultat ();
	assertTrue (texter ().startsWith ("Av 6 frågor hade du 5 rätt.\nFöljande frågor var fel:\n\n" + Global.fragor[1].fraga + "\n\n"));
	// With one wrong answer no image is shown; only an all-right result shows the allaratt
	// picture.
	assertTrue (vyer (ImageView.class).isEmpty ());

	Global.fragor[1].svarsindex = Global.fragor[1].rattsvarsindex;
	Main.visaresultat ();
	assertEquals ("Quiz - Resultat: 6 av 6", Global.context.getTitle ().toString ());
	assertFalse (texter ().contains ("fel"));
	ImageView iv = vyer (ImageView.class).get (0);
	assertEquals (R.drawable.allaratt, shadowOf (iv.getDrawable ()).getCreatedFromResId ());
	}

// Det rätta svaret är den första "+"-raden, var blandningen än lägger den
@Test
public void rattSvarFoljerForstaPlusradenGenomBlandningen ()
	{
	// Each pair holds a text found in a question and the alternative that must be its right
	// answer.
	String[][] ratt = { { "orrens hona", "Orrhöna" }, { "ammunitionsklass", "Klass 1" }, { "svansspets", "Svart" } };
	for (int fro = 0; fro < 5; fro++)
		{
		// Five fixed seeds give five repeatable shuffles, and each reload must keep the right
		// answer on the expected alternative.
		Global.generator = new Random (fro);
		Global.LasFiler ();
		for (int i = 0; i < Global.antalfragor; i++)
			for (String[] r : ratt)
				if (Global.fragor[i].fraga.contains (r[0])) assertEquals (r[1], Global.fragor[i].svarsalternativ[Global.fragor[i].rattsvarsindex]);
		}
	}

// lasrad hoppar över tomma rader, kommentarrader och en inledande BOM
@Test
public void lasradHopparOverBlankraderKommentarerOchBom () throws Exception
	{
	// After the BOM, the comment, the empty line and the blank line, the answer line comes back
	// trimmed with its + kept.
	BufferedReader br = new BufferedReader (new StringReader ("\uFEFF# kommentar\n\n   \n  +svar  \n"));
	assertEquals ("+svar", Global.lasrad (br));
	// At the end of input lasrad returns null.
	assertNull (Global.lasrad (br));
	}
}
