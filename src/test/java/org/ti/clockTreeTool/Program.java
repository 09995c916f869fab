package org.ti.clockTreeTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JComboBox;

import org.jgraph.graph.GraphConstants;
import org.junit.Assert;
import org.ti.clockTreeTool.model.Signal_Clock;
import org.ti.clockTreeTool.view.ClockTree_view;
import org.ti.clockTreeTool.view.MainInterface;
import org.ti.clockTreeTool.view.Trace_view;

/**
 * Test helper: the program started on the sample device as its main class starts it,
 * with the user's ways of acting on it; message dialogs are answered and recorded.
 */
public class Program
{
	public final MainInterface frame;
	public final ClockTree_view graph;

	/** edge colours of an active clock or high binary signal, and of an inactive clock or low signal */
	public static final Color ACTIVE = new Color(0, 100, 0);
	/**
	 * Compared with equals against the line colours the graph draws.
	 */
	public static final Color INACTIVE = new Color(255, 69, 0);

	/** the messages of the dialogs shown so far */
	public static final List messages = new ArrayList();
	/** the file the next file chooser approves */
	public static File chosenFile;

	private static Thread dialogWatcher;

	public Program()
	{
		this(ClockTreeTool.SAMPLE_CONFIGURATION);
	}

	public Program(String _configurationFile)
	{
		// Started before the program, so a dialog opened during start is answered too.
		watchDialogs();
		frame = ClockTreeTool.start(_configurationFile);
		graph = frame.getMainClockTreeView();
	}

	public void close()
	{
		act(() -> frame.dispose());
	}

	/** runs a user's action on the event thread, where Swing runs them */
	public static void act(Runnable _action)
	{
		try
		{
			// Blocks until the action has run. Swing's invokeAndWait throws an Error if it is
			// called on the event thread itself, so tests must call this from their own thread.
			EventQueue.invokeAndWait(_action);
		}
		catch (InvocationTargetException e)
		{
			// Rethrows the action's own exception, so an assertion failure inside the action
			// surfaces with its own message.
			throw new RuntimeException(e.getCause());
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
	}

	/** the user clicks a cell of the graph */
	public void click(final Object _cell)
	{
		act(() -> {
			// Clearing first makes a click on the already selected cell count as a new selection.
			graph.clearSelection();
			graph.setSelectionCell(_cell);
		});
	}

	public void clickBlock(String _name)
	{
		click(graph.getBlockView(_name));
	}

	/** the user picks a menu entry */
	public void menu(String _text)
	{
		// Returns null if no entry has that text, and the click then fails on the event thread.
		JMenuItem item = find(frame.getJMenuBar(), JMenuItem.class, _text);
		act(() -> item.doClick());
	}

	/** the _index-th control of that type in the CONTROLLER VIEW */
	public <T> T control(Class<T> _type, int _index)
	{
		// Indexes count in findAll's depth-first order: each component comes before its
		// descendants, in child order.
		return _type.cast(findAll(frame.getConditionsPanel(), _type).get(_index));
	}

	public JComboBox combo(int _index)
	{
		return control(JComboBox.class, _index);
	}

	public JTextField field(int _index)
	{
		return control(JTextField.class, _index);
	}

	/** the user picks a combo entry */
	public static void pick(JComboBox _combo, Object _item)
	{
		act(() -> _combo.setSelectedItem(_item));
	}

	public static void pick(JComboBox _combo, int _index)
	{
		act(() -> _combo.setSelectedIndex(_index));
	}

	/** the user types into the field and presses Enter */
	public static void type(JTextField _field, String _text)
	{
		act(() -> {
			_field.setText(_text);
			// postActionEvent fires the field's action listeners as Enter would.
			_field.postActionEvent();
		});
	}

	public long frequency(String _signal)
	{
		return ((Signal_Clock) graph.getClockTreeModel().getSignal(_signal)).getFrequency();
	}

	public Color edgeColor(String _signal)
	{
		return GraphConstants.getLineColor(attributes(graph.getSignalView(_signal)));
	}

	/** the trace view's rows */
	public JTable trace()
	{
		return find(find(frame, Trace_view.class, null), JTable.class, null);
	}

	public String[] lastTraceRow()
	{
		JTable table = trace();
		String[] row = new String[table.getColumnCount()];
		for (int i = 0; i < row.length; i++)
			row[i] = (String) table.getValueAt(table.getRowCount() - 1, i);
		return row;
	}

	/** the last trace row names that register and bitfield, with that value */
	public void assertLastTrace(String _register, String _bitfield, String _value)
	{
		String[] row = lastTraceRow();
		// Column 0 is not compared.
		Assert.assertArrayEquals(new String[] {_register, _bitfield, _value}, new String[] {row[1], row[2], row[3]});
	}

	/** the controller view's label lies whole inside its panel, so its text is seen */
	public void assertShownWhole(String _text)
	{
		JLabel label = find(frame.getConditionsPanel(), JLabel.class, _text);
		// Validated so the label's bounds reflect the current layout.
		act(() -> frame.validate());
		Assert.assertTrue(label.getY() >= 0 && label.getY() + label.getHeight() <= label.getParent().getHeight());
	}

	/** the attributes of a cell as the graph draws it */
	public Map attributes(Object _cell)
	{
		return graph.getGraphLayoutCache().getMapping(_cell, false).getAllAttributes();
	}

	/** first component of the type whose text is _text (any text if null) */
	public static <T> T find(Container _root, Class<T> _type, String _text)
	{
		List found = findAll(_root, _type);
		for (int i = 0; i < found.size(); i++)
		{
			Component c = (Component) found.get(i);
			if (_text == null || _text.equals(text(c)))
				return _type.cast(c);
		}
		return null;
	}

	public static List findAll(Container _root, Class _type)
	{
		List found = new ArrayList();
		// A JMenu keeps its items in its popup, not among its own components.
		Component[] children = _root instanceof javax.swing.JMenu ? ((javax.swing.JMenu) _root).getMenuComponents() : _root.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			if (_type.isInstance(children[i]))
				found.add(children[i]);
			if (children[i] instanceof Container)
				found.addAll(findAll((Container) children[i], _type));
		}
		return found;
	}

	private static String text(Component _c)
	{
		if (_c instanceof javax.swing.AbstractButton)
			return ((javax.swing.AbstractButton) _c).getText();
		if (_c instanceof javax.swing.JLabel)
			return ((javax.swing.JLabel) _c).getText();
		return null;
	}

	/** answers the modal dialogs that the program opens while a test waits on it */
	private static synchronized void watchDialogs()
	{
		// Only one watcher is started per JVM. Later Programs reuse it.
		if (dialogWatcher != null)
			return;
		dialogWatcher = new Thread()
		{
			public void run()
			{
				while (true)
				{
					// Polls every 50 ms for showing dialogs.
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++)
					{
						if (windows[i] instanceof JDialog && windows[i].isShowing())
							answer((JDialog) windows[i]);
					}
					try
					{
						Thread.sleep(50);
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
			}
		};
		// A daemon thread, so it never keeps the JVM alive after the tests.
		dialogWatcher.setDaemon(true);
		dialogWatcher.start();
	}

	private static void answer(final JDialog _dialog)
	{
		final JOptionPane pane = (JOptionPane) find(_dialog, JOptionPane.class, null);
		final JFileChooser chooser = (JFileChooser) find(_dialog, JFileChooser.class, null);
		// Dialogs with neither an option pane nor a file chooser are left open.
		if (pane == null && chooser == null)
			return;
		try
		{
			EventQueue.invokeAndWait(new Runnable()
			{
				public void run()
				{
					if (pane != null)
					{
						synchronized (messages)
						{
							// The message can be any object, so its string form is recorded.
							messages.add(String.valueOf(pane.getMessage()));
						}
						_dialog.dispose();
					}
					else if (chosenFile != null)
					{
						chooser.setSelectedFile(chosenFile);
						chooser.approveSelection();
					}
					else
						chooser.cancelSelection();
				}
			});
		}
		catch (Exception e)
		{
			// Failures are only printed, so the watcher keeps polling.
			e.printStackTrace();
		}
	}
}
