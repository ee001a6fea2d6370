/*
 * Shared constants, static state and helpers for the quiz. LasFiler fills the reklam and fragor
 * arrays from two asset files through lasrad, and uses skapaslumpvektor to shuffle answer order,
 * which Main also uses for question order. The static context must point to the running Activity
 * before LasFiler or any view helper runs. Load messages and errors are not thrown but appended to
 * avlusningstext, which the start screen can show.
 */
package nu.mirivan.jaktskolan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

public class Global
{

// Konstanter
static public final boolean DEBUG = true;
static public final String APPNAME = "nu.mirivan.jaktskolan";
static public final String VERSION = "1";
public static final String FRAGEFIL = "fragor";
public static final String REKLAMFIL = "reklam";
static final int MAXANTALFRAGOR = 99;
static final int MAXANTALREKLAMPOSTER = 4;
static final int MAXANTALSVARSALTERNATIV = 9;
enum states { SPLASHSCREEN, FRAGOR, RESULTAT };

// Viktiga globala saker
public static Activity context; // Initieras i JaktSkolanActivity.onCreate(); används av de statiska vyrutinerna
/**
 * Lets the activity rebuild the right screen in onCreate when it is recreated while the process
 * lives.
 */
static states state = null;
static String avlusningstext = ""; // Samlar felmeddelanden och inläsningsinfo så att de kan visas direkt i appen
public static Random generator = new Random();

// Frågefilen
static Reklam[] reklam = new Reklam[MAXANTALREKLAMPOSTER];
/**
 * Only the first antalfragor entries are filled; the same holds for reklam with antalreklamposter.
 */
static Fraga[] fragor = new Fraga[MAXANTALFRAGOR];
static int antalreklamposter = 0;
static int antalfragor = 0;

// Layoutparametrar
public static final ViewGroup.LayoutParams LPFW = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
public static final ViewGroup.LayoutParams LPWW = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
public static final ViewGroup.LayoutParams LPFF = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
public static final ViewGroup.LayoutParams LPWF = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
/**
 * Weight 1.0 gives each button in a horizontal row an equal share of the width.
 */
public static final LinearLayout.LayoutParams KNAPPLAYOUTPARAMS = new LinearLayout.LayoutParams (
		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);




// ************************************************************
// STATISKA FUNKTIONER
// ************************************************************




/**
 * LasFiler
 */
public static void LasFiler()
{
String filnamn = "";
BufferedReader fragefilstrom = null;
antalreklamposter = 0;
antalfragor = 0;
try
	{
	filnamn = REKLAMFIL;
	BufferedReader filstrom = new BufferedReader (new InputStreamReader(context.getAssets().open(filnamn))); // För att skapa en buffrad läsning av en fil; InputStreamReader behövs för att öppna en bytefil som en teckenfil direkt
	boolean filok = true;
	String bild, url;
	// lasrad runs before the count check, so when the array is full one extra line is read; bild
	// is then non-null only if the file has more entries, which triggers the message below.
	// Example: exactly four pairs means the fifth read returns null and no error is added.
	while ((bild = lasrad (filstrom)) != null && antalreklamposter < MAXANTALREKLAMPOSTER)
		{
		// Each ad entry is two lines: picture name, then URL.
		if ((url = lasrad (filstrom)) == null)
			{
			avlusningstext += "\nFel: udda antal rader i filen \"" + filnamn + "\"";
			filok = false;
			break;
			}
		else reklam[antalreklamposter++] = new Reklam (bild, url);
		}
    	filstrom.close ();
	if (filok && antalreklamposter >= MAXANTALREKLAMPOSTER && bild != null)
		{
		avlusningstext += "\nFör många poster i filen \"" + filnamn + "\"\nMAXANTALREKLAMPOSTER = " + MAXANTALREKLAMPOSTER;
		filok = false;
		}
	if (filok)
		{
		avlusningstext += "\nAntal inlästa poster: " + antalreklamposter + "\n\n";
		for (int i = 0; i < antalreklamposter; i++) avlusningstext += i + ": " + reklam[i] + "\n";
		}

	filnamn = FRAGEFIL;
	fragefilstrom = new BufferedReader (new InputStreamReader(context.getAssets().open(filnamn))); // För att skapa en buffrad läsning av en fil; InputStreamReader behövs för att öppna en bytefil som en teckenfil direkt
	filok = true;
	String rad, fraga;
	String[] svarsalternativkopia, svarsalternativ = new String[MAXANTALSVARSALTERNATIV];
	// Question format: a question line, one or more lines starting with "+", a picture name or
	// "-", an attribution line only when a picture is given, then an ad index.
	while ((fraga = lasrad (fragefilstrom)) != null && Global.antalfragor < MAXANTALFRAGOR)
		{
		int svarsalternativindex = 0;
		// Collects "+" lines without the plus sign; the first other line ends the loop and stays
		// in rad as the picture name. More than MAXANTALSVARSALTERNATIV choices overflow the
		// shared array and end in the ArrayIndexOutOfBoundsException handler.
		while (true)
			{
			rad = lasrad (fragefilstrom);
			if (rad == null)
				{
				filok = false;
				avlusningstext += "\nInget svarsalternativ!\n";
				break;
				}
			else
				{
				if (rad.startsWith("+")) svarsalternativ[svarsalternativindex++] = rad.substring(1);
				if (!filok || !rad.startsWith("+")) break;
				}
			}
		int antalsvarsalternativ = svarsalternativindex;
		// The shared array is reused for every question, so only the first antalsvarsalternativ
		// entries are copied into a fresh array.
		svarsalternativkopia = new String[antalsvarsalternativ];
		if (!filok || antalsvarsalternativ <= 0)
			{
			avlusningstext += "\nantalfragor: " + antalfragor + "\nMAXANTALFRAGOR: " + MAXANTALFRAGOR + "\n";
			filok = false;
			break;
			}
		// Choice i moves to position slumpvektor[i], so the first "+" line, the correct answer,
		// ends at slumpvektor[0]. Example: choices A, B, C with slumpvektor {2,0,1} give order B,
		// C, A and correct index 2.
		int[] slumpvektor = skapaslumpvektor (antalsvarsalternativ);
		int rattsvarsindex = slumpvektor[0];
		for (int i = 0; i < antalsvarsalternativ; i++) svarsalternativkopia[slumpvektor[i]] = svarsalternativ[i];
		String bildnamn = rad;
		if (rad == null)
			{
			filok = false;
			avlusningstext += "Saknar bild";
			break;
			}
		String attribution = null;
		if (!bildnamn.startsWith("-"))
			{
			if ((rad = lasrad (fragefilstrom)) == null)
				{
				filok = false;
				avlusningstext += "Saknar attribution";
				break;
				}
			else attribution = rad;
			}
		else bildnamn = null; // "-" betyder ingen bild
		if ((rad = lasrad (fragefilstrom)) == null)
			{
			filok = false;
			avlusningstext += "Saknar reklamindex";
			break;
			}
		// A non-numeric line throws NumberFormatException, which the handler below catches.
		int reklamindex = Integer.parseInt(rad);
		fragor[antalfragor++] = new Fraga (fraga, svarsalternativkopia, rattsvarsindex, bildnamn, attribution, reklam[reklamindex]);
		}
    	fragefilstrom.close ();
	// fraga is non-null here only if the loop stopped on a full array while lines were left.
	if (filok && antalfragor >= MAXANTALFRAGOR && fraga != null)
		{
		avlusningstext += "\nFör många poster i filen \"" + filnamn + "\"\nMAXANTALFRAGOR = " + MAXANTALFRAGOR;
		filok = false;
		}
	if (filok)
		{
		avlusningstext += "\nAntal inlästa frågor: " + antalfragor + "\n\n";
		for (int i = 0; i < antalfragor; i++) avlusningstext += i + ": " + fragor[i] + "\n\n";
		}
	else avlusningstext += "\nFel i fil \"" + filnamn + "\"\n";
	}
catch (IOException ioe) { avlusningstext += "\nFilfel \"" + filnamn + "\"\n" + ioe; } // Generell IO-exception
catch (ArrayIndexOutOfBoundsException e) { avlusningstext += "\nFör många svarsalternativ?\nVektor full: " + e + "\n" + e.getMessage() + "\n" + e.getStackTrace(); }
catch (NumberFormatException nfe) { avlusningstext += "\nInget reklamindex?\nInte en siffra: " + nfe + "\n" + nfe.getMessage() + "\n" + nfe.getStackTrace(); }
catch (Exception e) { avlusningstext += "\n" + e + "\n" + e.getMessage() + "\n" + e.getStackTrace(); }
finally { try { if (fragefilstrom != null) fragefilstrom.close (); } catch (IOException ioe) {} } // Stäng frågefilen även när ett fel avbröt inläsningen
}

/**
 * lasrad
 * Läs en rad buffrad fil skippa blankrader och kommentarrader
 */
static String lasrad (BufferedReader br) throws IOException
	{
	while (true)
		{
		String rad = br.readLine (); // Läs en rad från filen; null vid filslut
		if (rad == null) return (rad);
		if (rad.length() <= 0) continue; // Blankrad; ignorera
		// Character 65279 is the Unicode byte order mark, which Java's UTF-8 decoding keeps at the
		// start of a file; removing it keeps the "#" check and the first line's text correct.
		if (rad.toCharArray ()[0] == 65279) rad = rad.substring(1); // BOM = byte order mark
		rad = rad.trim (); // Ta bort inledande och avslutande blanktecken
		// Lines empty after trimming or starting with "#" loop to the next read, so null is
		// returned only at end of file.
		if (rad.length() > 0 && rad.startsWith("#") == false) return (rad); // Hoppa över tomma rader och kommentarrader
		}
	}

/**
 * skapaslumpvektor
 * Skapar en slumpad heltalsvektor
 */
static int[] skapaslumpvektor(int n)
{
    int[] vektor = new int[n];
    int[] slumpad_vektor = new int[n];
    int j;
    for (int i = 0; i < n; i++) vektor[i] = i;
    // Each step picks one of the i+1 values still left, stores it at position i and moves the
    // value at i into its slot; the one value left fills position 0. n must be at least 1 because
    // position 0 is always written.
    for (int i = n-1; i > 0; i--)
    	{
    	j = generator.nextInt (i+1);
    	slumpad_vektor[i] = vektor[j];
    	vektor[j] = vektor[i];
    	}
    slumpad_vektor[0] = vektor[0];
    return (slumpad_vektor);
}

/**
 * knapp
 * Varianter av knapp-rutiner
 */
public static Button knapp (String knapptext, View.OnClickListener ocl) { return knapp (knapptext, ocl, true); }
public static Button knapp (String knapptext, View.OnClickListener ocl, boolean enabled)
	{
	Button knapp = new Button (Global.context);
	knapp.setLayoutParams (KNAPPLAYOUTPARAMS);
	knapp.setFocusable (true);
	knapp.setText (knapptext);
	knapp.setEnabled (enabled);
	knapp.setOnClickListener (ocl);
	return (knapp);
	}
}
