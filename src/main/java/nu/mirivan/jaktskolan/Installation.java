/*
 * Gives each installation a stable random id, kept as one line in a file in the app's private
 * files directory and read back on every call, with I/O failures rethrown as unchecked exceptions.
 */
package nu.mirivan.jaktskolan;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class Installation
{
static final String INSTALLATIONSFIL = "INSTALLATION";

/**
 * id
 * Den här installationens id: ett slumpat UUID som skapas vid första anropet och sparas i appens
 * privata filkatalog, så att det är detsamma vid varje senare anrop, även efter omstart
 */
public static synchronized String id (Context context)
	{
	File fil = new File (context.getFilesDir (), INSTALLATIONSFIL);
	try
		{
		if (!fil.exists ())
			{
			FileWriter skrivare = new FileWriter (fil);
			skrivare.write (UUID.randomUUID ().toString ());
			skrivare.close ();
			}
		// The id is always read back from the file, even just after writing it, so first and later
		// calls return the same text; an empty file gives null.
		BufferedReader lasare = new BufferedReader (new FileReader (fil));
		String id = lasare.readLine ();
		lasare.close ();
		return (id);
		}
	catch (IOException ioe) { throw new RuntimeException (ioe); }
	}
}
