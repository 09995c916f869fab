package org.ti.clockTreeTool.controller;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.ti.clockTreeTool.model.Block_Crystal;
import org.ti.clockTreeTool.view.misc.FrequencyString;

/**
 * <p>
 * Title: Clock Tree Tool
 * </p>
 * 
 * <p>
 * Description: The class that controls the crystal block. The controller has a
 * combobox list for the frequencies.
 * </p>
 * 
 */
public class Crystal_controller extends Block_controller implements
		ActionListener {

	/**
	 * The combobox containing the frequency options.
	 */
	private JComboBox frequencyList;

	/**
	 * The constructor.
	 * 
	 * @param _block
	 *            The crystal block.
	 * @param _dim
	 *            The size of the controller.
	 */
	public Crystal_controller(final Block_Crystal _block, final Dimension _dim) {
		// The requested size is passed on unchanged, unlike the divider and mux controllers.
		super(_block, _dim);
		final String[] frequencyStrings = getFrequencyStrings();
		// This may be -1 when the block's frequency is not in its list; the combobox then starts
		// with no selection.
		final int currentFrequencyIndex = getCurrentFrequencyIndex();
		// Without a frequency array no combobox is built, and update() then does nothing because
		// frequencyList stays null.
		if (frequencyStrings != null) {
			frequencyList = new JComboBox(frequencyStrings);
			frequencyList.setSelectedIndex(currentFrequencyIndex);
			// The listener is added after the initial selection, so building the controller does
			// not call setFrequency.
			frequencyList.addActionListener(this);
			final JPanel subPanel = new JPanel(new GridLayout(1, 1));
			subPanel.add(frequencyList);
			add(subPanel, BorderLayout.CENTER);
		}

		repaint();
	}

	/**
	 * Get the index of the current frequency in the frequencyList.
	 * 
	 * @return The index of the current frequency.
	 */
	private int getCurrentFrequencyIndex() {
		final int[] frequencies = ((Block_Crystal) block).getFrequencies();
		final int currentFreq = ((Block_Crystal) block).getFrequency();
		final int size = ((Block_Crystal) block).getNoOfFreqs();
		// Only the first getNoOfFreqs() entries are searched, and the first match wins if a
		// frequency appears twice.
		for (int i = 0; i < size; i++) {
			if (frequencies[i] == currentFreq) {
				return i;
			} // end if
		} // end for
		return -1;
	}

	/**
	 * Gets the labels for the comboBox.
	 * 
	 * @return A string array with available frequency options.
	 */
	private String[] getFrequencyStrings() {
		String[] frequencyStrings = null;
		final int[] frequencies = ((Block_Crystal) block).getFrequencies();
		if (frequencies != null) {
			// There is one label per array entry, in the same order, so a combobox position is
			// also a position in getFrequencies().
			frequencyStrings = new String[frequencies.length];
			for (int i = 0; i < frequencies.length; i++) {
				final FrequencyString freqStr = new FrequencyString(
						frequencies[i]);
				final String freq = freqStr.getFrequencyString();
				frequencyStrings[i] = freq;
			} // end for

			return frequencyStrings;
		} // end if

		return frequencyStrings;
	}

	public void actionPerformed(final ActionEvent e) {
		final JComboBox cb = (JComboBox) e.getSource();
		final String frequencyFactor = (String) cb.getSelectedItem();
		final int index = cb.getSelectedIndex();
		// setFrequency receives the selected position, not a frequency value; the wait cursor is
		// shown while it runs.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		((Block_Crystal) block).setFrequency(index);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Updates frequencyList to show the block's current frequency.
	 */
	public void update() {

		if (frequencyList != null) {
			frequencyList.setSelectedIndex(getCurrentFrequencyIndex());
		}
	}

}
