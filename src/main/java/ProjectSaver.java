/*
 * Turns the owner's element, line and text tables into two text formats on a background thread,
 * then posts each one to a save script on the host the code was loaded from; a third post sends
 * only a newline. run() first shows the save dialog and sets the project name and window title. It
 * then walks the three Hashtables in turn, building the full project dump in out and a compact
 * element summary in outelm. Any failed post clears saved, so the unsaved-changes flag is reset
 * only when all three posts succeed.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

class ProjectSaver extends Thread
{
   private final SuperV owner;
   
   ProjectSaver(final SuperV owner)
   {
      super();
      
      this.owner=owner;
   }
	public void run()
	{
		String out = "";
		String outelm = "";
		String out_elm="";
		String tmp;
		String tmpelm;
		Enumeration e;

		// Spaces, ampersands and tildes become hyphens because the name is used in server file
		// paths; for example "My Plan&A" becomes "My-Plan-A".
		String projectsavename = owner.actProjName.replace(' ', '-').replace('&','-').replace('~','-');

		owner.saveLoadJDialog.setVisible(true);

		owner.currentProject = projectsavename;
		owner.mainFrame.setTitle(owner.langStrings[591] + " - [" + projectsavename + "] + [Edit Mode]");

		// Hashtable enumeration order is unspecified, so the order of records in the output can
		// differ between saves.
		e = owner.ELMtable.keys();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			SuperV.ELM thiselem = (SuperV.ELM)owner.ELMtable.get(o);
			String key_of_hashtab = (String)o;
			// Each element record sits between -ELMSTART- and -ELMENDMARK- markers, with values
			// separated by | and value groups separated by newlines.
			tmp = out;
			tmp += "-ELMSTART-\n";
			tmp += key_of_hashtab+"|";
			tmp += thiselem.usedSTEnr + "|";
			out_elm=outelm;
			out_elm+="ELM="+key_of_hashtab+"|";
			for (int i = 0; i < thiselem.usedSTEnr; i++)
				tmp += thiselem.usedSTE[i] + "|";
			for (int i = 0; i < thiselem.usedSTEnr; i++)
				tmp += thiselem.usedSTEtype[i] + "|";

			// tmpelm gathers the type-2 STE and SDC entries with lowercase t/d prefixes and is
			// repeated before every type-1 entry; type-2 STE 5 plus type-1 STE 7 yields "t5" and
			// later "t5T7 ".
			tmpelm="";
			for (int i = 0; i < thiselem.usedSTEnr; i++)
				if(thiselem.usedSTEtype[i]==2) tmpelm+="t"+thiselem.usedSTE[i];
			for (int i = 0; i < thiselem.usedSDCnr; i++)
				if(thiselem.usedSDCtype[i]==2) tmpelm+="d"+thiselem.usedSDC[i];
			out_elm+=tmpelm;

			for (int i = 0; i < thiselem.usedSTEnr; i++)
				if(thiselem.usedSTEtype[i]==0) out_elm+="T"+thiselem.usedSTE[i];
			for (int i = 0; i < thiselem.usedSDCnr; i++)
				if(thiselem.usedSDCtype[i]==0) out_elm+="D"+thiselem.usedSDC[i];
			out_elm+=" ";
			for (int i = 0; i < thiselem.usedSTEnr; i++)
				if(thiselem.usedSTEtype[i]==1) out_elm+=tmpelm+"T"+thiselem.usedSTE[i]+" ";
			for (int i = 0; i < thiselem.usedSDCnr; i++)
				if(thiselem.usedSDCtype[i]==1) out_elm+=tmpelm+"D"+thiselem.usedSDC[i]+" ";

			tmp += "\n" + thiselem.name + "\n";
			for (int i = 0; i < thiselem.usedSDCnr; i++)
				tmp += thiselem.usedSDC[i] + "|";
			tmp += "\n";
			for (int i = 0; i < thiselem.usedSDCnr; i++)
				tmp += thiselem.usedSDCtype[i] + "|";
			tmp += "\n";
			// trim removes the space left after the last type-1 entry, so > directly follows the
			// summary before the O-prefixed ODC list.
			out_elm=out_elm.trim()+">";
			for (int i = 0; i < thiselem.usedODCnr; i++)
			{
				tmp += thiselem.usedODC[i] + "|";
				out_elm+="O"+thiselem.usedODC[i];
			}
			tmp += "\n";

			out_elm+="|";
			// Each summary line ends with "|", followed by "0" only when status is zero.
			out_elm=out_elm+((thiselem.status==0)?"0":"")+"\n";

			tmp += thiselem.status + "|";
			tmp += thiselem.yOffset + "|";
			for (int i = 0; i < thiselem.usedEMMnr; i++)
				tmp += thiselem.usedEMM[i] + "|";
			tmp += "\n" + thiselem.notes + "\n";
			tmp += "-ELMENDMARK-\n";
			out = tmp;
			outelm=out_elm;
		}

		// Each line record stores its key, yOffset, thickness and color, one value per line.
		e = owner.Lineatable.keys();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			SuperV.Linea thislin = (SuperV.Linea)owner.Lineatable.get(o);
			String key_of_hashtab = (String)o;
			tmp = out;
			tmp += "-LINEASTART-\n";
			tmp += key_of_hashtab + "\n";
			tmp += thislin.yOffset + "\n";
			tmp += thislin.thickness + "\n";
			tmp += thislin.color + "\n";
			tmp += "-LINEAENDMARK-\n";
			out = tmp;
		}

		// Each text record stores its key, x and y offsets and text, one value per line.
		e = owner.Testotable.keys();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			SuperV.Testo thistes = (SuperV.Testo)owner.Testotable.get(o);
			String key_of_hashtab = (String)o;
			tmp = out;
			tmp += "-TESTOSTART-\n";
			tmp += key_of_hashtab + "\n";
			tmp += thistes.xOffset + "\n";
			tmp += thistes.yOffset + "\n";
			tmp += thistes.text + "\n";
			tmp += "-TESTOENDMARK-\n";
			out = tmp;
		}
	boolean saved = true;
	 try {
	// Salva il file nel Server Web
	String urlstr = "http://"+owner.getCodeBase().getHost()+"/cgi-bin/superv_save.cgi";
	URL url = new URL(urlstr);
	URLConnection con = url.openConnection();
	con.setDoOutput(true);
	// The first line of the request body names the target path; everything after it is the file
	// content.
	PrintWriter out_to_server = new PrintWriter(con.getOutputStream());
	out_to_server.println("projects/"+projectsavename);
	out_to_server.print(out);
	out_to_server.close();
	 // Legge la risposta del Server
	 BufferedReader in_from_server = new BufferedReader(new InputStreamReader(con.getInputStream()));
	 in_from_server.close();
	}
	catch(Exception e_exc) { System.err.println("Save error: "+e_exc+""); saved = false; }
	 try {
	// Salva il file nel Server Web
	String urlstr = "http://"+owner.getCodeBase().getHost()+"/cgi-bin/superv_save.cgi";
	URL url = new URL(urlstr);
	URLConnection con = url.openConnection();
	con.setDoOutput(true);
	PrintWriter out_to_server = new PrintWriter(con.getOutputStream());
	// Writes the element summary to a per-project .elm path.
	out_to_server.println("xjspv/superv-"+projectsavename+".elm");
	out_to_server.print(outelm);
	out_to_server.close();
	 // Legge la risposta del Server
	 BufferedReader in_from_server = new BufferedReader(new InputStreamReader(con.getInputStream()));
	 in_from_server.close();
	}
	catch(Exception e_exc) { System.err.println("Save error: "+e_exc+""); saved = false; }
	 try {
	// Salva il file nel Server Web
	String urlstr = "http://"+owner.getCodeBase().getHost()+"/cgi-bin/superv_save.cgi";
	URL url = new URL(urlstr);
	URLConnection con = url.openConnection();
	con.setDoOutput(true);
	PrintWriter out_to_server = new PrintWriter(con.getOutputStream());
	// Posts a single newline to the shared superv.elm path.
	out_to_server.println("xjspv/superv.elm");
	out_to_server.print("\n");
	out_to_server.close();
	 // Legge la risposta del Server
	 BufferedReader in_from_server = new BufferedReader(new InputStreamReader(con.getInputStream()));
	 in_from_server.close();
	}
	catch(Exception e_exc) { System.err.println("Save error: "+e_exc+""); saved = false; }

		// Any failed post leaves the project marked as changed, while the dialog is hidden in both
		// cases.
		if (saved) owner.has_changed_project = false;
		owner.saveLoadJDialog.setVisible(false);
	}
}
