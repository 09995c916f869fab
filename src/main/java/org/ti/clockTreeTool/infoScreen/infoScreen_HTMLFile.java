/*
 * Fills the read-only editor pane from a URL, or from a file path converted to a URL. A path that
 * cannot become a URL is silently skipped. A null URL or a read failure prints an error to
 * standard error instead of loading a page.
 */
package org.ti.clockTreeTool.infoScreen;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class infoScreen_HTMLFile extends infoScreen_txtArea {

  public infoScreen_HTMLFile (Thread _parentThread, URL _url)
  {
    super(_parentThread);

    loadFileToEditorPane (_url);
  }

  public infoScreen_HTMLFile (Thread _parentThread, String _filePath)
  {
    super(_parentThread);

    loadFileToEditorPane (_filePath);
  }


  /**
   * The path is turned into a File and then into a URL, so a relative path is resolved against the
   * working directory.
   */
  private void loadFileToEditorPane (String _filePath)
  {
    File file = new File(_filePath);
    URL url = null;
    try
    {
      url = file.toURL();
      if (url != null)
      {      
        loadFileToEditorPane (url);
      }
    }
    catch (MalformedURLException e)
    {
    }
  }


  private void loadFileToEditorPane (URL _url)
  {
    URL url = _url;

    try
    {
      if (url != null)
      {
        editorPane.setPage(url);
      }
      else
      {
        System.err.println ("ERROR: File not found!");
      }
    }
    catch (IOException e)
    {
      System.err.println ("ERROR: Bad  URL " + url + " !");
    }
  }


}
