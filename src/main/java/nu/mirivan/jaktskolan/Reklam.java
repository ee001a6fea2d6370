/*
 * Holds an ad banner's drawable name and link; image() builds a clickable ImageView whose tap
 * opens the link with the app version and installation id appended.
 */
package nu.mirivan.jaktskolan;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

public class Reklam extends Global {
	String bild;
	String url;
	
	private View.OnClickListener reklambannerlyssnare = new View.OnClickListener() {
		public void onClick(View v) {
			// Joining with "&" expects url to already carry a query string.
			String url_med_parametrar = url + "&version=" + VERSION + "&installations_id=" + Installation.id(context);
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url_med_parametrar)));
		}
	};
	
	public Reklam(String _bild, String _url) {
		bild=_bild;
		url=_url;
	}
	
	public String toString() {
		return bild+", "+url;
	}
	
	public ImageView image() {
		ImageView iv = null;
		// Returns null when bild is null or empty, so callers must check.
		if( bild!=null && bild.length()>0 ) {
			iv=new ImageView(context);
			iv.setImageResource(context.getResources().getIdentifier(bild, "drawable", APPNAME));
			iv.setClickable(true); //Gör att on click får jobba
			iv.setOnClickListener(reklambannerlyssnare);
		}
		return iv;
	}
}
