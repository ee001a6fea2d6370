/*
 * Lets a person play the app from a terminal by running a single test under JUnit outside a normal
 * test run. Each round drains the main looper, prints the title, the screen, any new toast and any
 * started activity, then waits for a number. The view walk and text helpers are also used by
 * JaktSkolanTest.
 */
package nu.mirivan.jaktskolan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Korning
 * Värdens del och inget mer: startar JaktSkolanActivity under Robolectric som startprogrammet gör,
 * skriver skärmen som text med varje tryckbar vy numrerad, och trycker på den vy vars nummer läses
 * från standard in, en rad i taget, tills indata tar slut eller appen själv avslutar
 */
@RunWith(RobolectricTestRunner.class)
public class Korning
{
public static void main (String[] args)
	{
	// Running kor through JUnitCore lets the Robolectric runner set up Android; failures are
	// printed, and the exit status is 1 if any failed.
	Result resultat = JUnitCore.runClasses (Korning.class);
	for (Failure f : resultat.getFailures ()) System.out.println (f.getTrace ());
	System.exit (resultat.wasSuccessful () ? 0 : 1);
	}

@Test
public void kor () throws IOException
	{
	Robolectric.buildActivity (JaktSkolanActivity.class).setup ();
	BufferedReader indata = new BufferedReader (new InputStreamReader (System.in));
	int antaltoaster = 0;
	while (true)
		{
		// Idling the main looper runs posted work, so the printed screen and toasts are up to
		// date.
		shadowOf (Looper.getMainLooper ()).idle ();
		System.out.println ("\n=== " + Global.context.getTitle () + " ===");
		List<View> tryckbara = new ArrayList<View> ();
		for (View v : vyer (Global.context.findViewById (android.R.id.content), new ArrayList<View> ()))
			{
			String text = text (v);
			if (v.isClickable ())
				{
				tryckbara.add (v);
				System.out.println ("[" + tryckbara.size () + "] " + text);
				}
			else if (text != null) System.out.println ("    " + text);
			}
		// ShadowToast keeps a running count, so comparing it with the last seen count prints each
		// toast only once.
		if (ShadowToast.shownToastCount () > antaltoaster)
			{
			antaltoaster = ShadowToast.shownToastCount ();
			System.out.println ("Toast: " + ShadowToast.getTextOfLatestToast ());
			}
		// getNextStartedActivity takes the intent off Robolectric's queue, so each started
		// activity is printed once.
		Intent intent = shadowOf (Global.context).getNextStartedActivity ();
		if (intent != null) System.out.println ("Startad aktivitet: " + intent.getAction () + " " + intent.getData ());
		System.out.print ("Tryck på nummer: ");
		System.out.flush ();
		String rad = indata.readLine ();
		if (rad == null) return;
		int nummer;
		try { nummer = Integer.parseInt (rad.trim ()); }
		catch (NumberFormatException nfe) { nummer = 0; }
		// Numbers start at 1, and the list is rebuilt every round, so a number only refers to the
		// screen just printed.
		if (nummer < 1 || nummer > tryckbara.size ()) System.out.println ("Inget sådant nummer");
		else tryckbara.get (nummer - 1).performClick ();
		}
	}

/**
 * vyer
 * Alla vyer under v, i den ordning de visas
 */
static List<View> vyer (View v, List<View> lista)
	{
	lista.add (v);
	// Adds the parent before recursing into each child in index order, filling and returning the
	// same list.
	if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount (); i++) vyer (((ViewGroup) v).getChildAt (i), lista);
	return (lista);
	}

/**
 * text
 * Vyns text som den ska skrivas ut; null för vyer utan text
 */
static String text (View v)
	{
	// CompoundButton is tested before TextView because it is a subclass; its state shows as (x) or
	// ( ).
	if (v instanceof CompoundButton) return ((((CompoundButton) v).isChecked () ? "(x) " : "( ) ") + ((TextView) v).getText ());
	if (v instanceof TextView) return (((TextView) v).getText ().toString ());
	// Images print the resource entry name of the drawable they were created from.
	if (v instanceof ImageView) return ("<bild: " + v.getContext ().getResources ().getResourceEntryName (shadowOf (((ImageView) v).getDrawable ()).getCreatedFromResId ()) + ">");
	return (null);
	}
}
