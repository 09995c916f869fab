/*
 * Info window whose centre is a scrollable, read-only JEditorPane that subclasses fill with
 * content.
 */
package org.ti.clockTreeTool.infoScreen;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class infoScreen_txtArea extends infoScreen
{
  protected JEditorPane editorPane = new JEditorPane();

  public infoScreen_txtArea(Thread _parentThread)
  {
    super(_parentThread);

    editorPane.setEditable(false);

    JScrollPane scrollPane = new JScrollPane (editorPane);
    contentPanel.add (scrollPane, BorderLayout.CENTER);
  }
}
