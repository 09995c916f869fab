/*
 * Reads the project configuration XML into static fields. It finds a CTT_Specification element,
 * copies the text of its device, version and path children, and collects IP_Block entries with a
 * name and a hex MPU base address, keeping one entry per name. The constructor stores the path and
 * parses at once. The static getters then return values from the most recent parse and are null
 * before any parse. Parse failures show a Swing error dialog and end the JVM.
 */
package org.ti.clockTreeTool.Configuration_XMLParser;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.FactoryConfigurationError;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ParserConfiguration_XML {

	private static String configFilePath;
	private static String deviceName;
	private static String deviceAcronym;
	private static String modelVersion;
	private static String viewVersion;
	private static String projectPath;
	private static String xmlFilesPath;
	/**
	 * Shared by every instance and never cleared, so a second parse appends blocks to it, skipping
	 * names already present.
	 */
	private static ArrayList ipBlocks = new ArrayList();
	
	public ParserConfiguration_XML (String _filePath)
	{
		configFilePath = _filePath;
		parseXMLFile();		
	}

	/**
	 * Performs the same DOM parse as the register parser, but errors go to a dialog before exiting
	 * with status 1. configFilePath must be set first, which the constructor does.
	 */
	private static void parseXMLFile()
	{
		
		try
		{
			DOMParser parser  = new DOMParser();
			// Do not resolve external entities
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			
			parser.parse(configFilePath);
			Document doc = parser.getDocument();
			//get Root element
			Element root = doc.getDocumentElement();
			boolean parserExit = exploreNode(root);
			if(!parserExit)	JOptionPane.showMessageDialog(new JFrame(),"Parsing error in CTT Configuration file ", "Error",JOptionPane.ERROR_MESSAGE);

		}
		catch(SAXException exp)
		{
			JOptionPane.showMessageDialog(new JFrame(),"The configuration file "+configFilePath+"' is NOT well-formed.\n", "Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		catch(FactoryConfigurationError exp)
		{
			JOptionPane.showMessageDialog(new JFrame(),"Project configuration file parsing error \n" + "Path: " + configFilePath.toString() , "Error",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		catch(Exception exp)
		{	//Display error if file is not there
			JOptionPane.showMessageDialog(new JFrame(),"Project configuration file parsing error \n" + "Path: " + configFilePath.toString() , "Error",JOptionPane.ERROR_MESSAGE);
		
			System.exit(1);
		}
	}

	/**
	 * Depth-first search for CTT_Specification elements; each one found is read by treatNode, and
	 * its children are still walked afterward.
	 */
	private static boolean exploreNode(Node _node)
	{
		//if node type is ELEMENT_NODE the search further
		if(_node.getNodeType() == Node.ELEMENT_NODE)
		{
			if(_node.getNodeName().equals("CTT_Specification"))
			{
				boolean result = treatNode(_node);
				if(!result) return false;
			}			
			
			NodeList children = _node.getChildNodes();
			
			for(int i =0 ; i<children.getLength() ; i++)
			{
				exploreNode(children.item(i));
			}
		}
		else return true;
		return true;
	}
	
	
	
	/**
	 * Copies the text content of the recognised child elements, including any surrounding
	 * whitespace; a child that appears twice keeps the later text, and unknown children are
	 * ignored.
	 */
	private static boolean treatNode(Node _node)
	{
		//Search for deviceName, deviceAcronym, modelVersion, viewVersion, paths and IP blocks
		NodeList children = _node.getChildNodes();
		for (int i =0 ; i<children.getLength() ; i++)
		{
			if(children.item(i).getNodeName().equals("deviceName")) deviceName = children.item(i).getTextContent();
			else if(children.item(i).getNodeName().equals("deviceAcronym")) deviceAcronym = children.item(i).getTextContent();
			else if(children.item(i).getNodeName().equals("modelVersion")) modelVersion = children.item(i).getTextContent();
			else if(children.item(i).getNodeName().equals("viewVersion")) viewVersion = children.item(i).getTextContent();
			else if(children.item(i).getNodeName().equals("projectPath")) projectPath = children.item(i).getTextContent();
			else if(children.item(i).getNodeName().equals("xmlFilesPath")) xmlFilesPath = children.item(i).getTextContent();
			else if(children.item(i).getNodeName().equals("IP_Block"))
			{
				ArrayList blockArray = treatIPBlockNode(children.item(i));
				if (blockArray != null && blockArray.size()>0)
				{
					for (int j = 0 ; j< blockArray.size() ; j++)
					{
						IP_Block block = (IP_Block)blockArray.get(j);
						// Blocks go into the shared list through addIPBlock, so a name already
						// seen in an earlier IP_Block element keeps its first address.
						addIPBlock(ipBlocks, block);
					}
				}
			}				 
		}
		return true;
	}

	/**
	 * Builds a block each time both name and address have been seen, checking after every child.
	 * The same pair can therefore be built more than once, e.g. again at a following whitespace
	 * text node, and addIPBlock drops the repeats by name. Returns an empty list when either value
	 * is missing.
	 */
	private static ArrayList treatIPBlockNode(Node _ipBlockNode)
	{
		String name = "";
		String MPU_BaseAddress = "";
		NodeList children;
		
		
		ArrayList ipBlockArray = new ArrayList();
		
		children = _ipBlockNode.getChildNodes();		
		
		if ( children.getLength()!=0 )
	    {
	    	for(int j = 0; j<children.getLength() ; j++)
	    	{
	    		if(children.item(j).getNodeName().equals("name"))
	    			name =children.item(j).getTextContent();
	    		if(children.item(j).getNodeName().equals("MPU_BaseAddress"))
	    		{
	    			MPU_BaseAddress = children.item(j).getTextContent();	    			
	    		}
	    		if (name.length()>0 && MPU_BaseAddress.length()>0)
				{
					IP_Block block = new IP_Block(name, ParserConfiguration_XML.parseLongString(MPU_BaseAddress));
					addIPBlock(ipBlockArray,block);
				}
	    	}
		}
    	return ipBlockArray;
	}
	

	
	/**
	 * Appends the block unless one with the same name is already in the list, so the first entry
	 * for a name wins. A null list or block leaves the list unchanged. Returns the same list it
	 * was given.
	 */
	private static ArrayList addIPBlock(ArrayList _ipBlockArray, IP_Block _block)
	{
		boolean exists = false;
		if (_ipBlockArray == null || _block == null)		return _ipBlockArray;
		if (_ipBlockArray.size()>0)
		{
			for (int i = 0 ; i<_ipBlockArray.size(); i++)
			{
				IP_Block block = (IP_Block)_ipBlockArray.get(i);
				if (block.getName().equals(_block.getName()))
				{
					exists = true;
					break;
				}
			}
		}
		if (!exists) _ipBlockArray.add(_block);
		return _ipBlockArray;
	}

	
	/**
	 * Parses the whole text as hex with no prefix handling, e.g. "1F" gives 31. "0x1F", or text
	 * with surrounding whitespace, fails and gives -1 after the error is printed.
	 */
	private static long parseLongString(String _longString)
	{
		long longValue = -1;
		
		try
		{
			longValue = Long.parseLong(_longString ,16);
		}
		catch(NumberFormatException exp)
		{
			System.out.println("ParserConfiguration: IP Base Address: ERROR: Incorrect number format (long).\n"+exp.toString());
		}
		return longValue;	
	}

	public static String getConfigFilePath() { return configFilePath; }
	public static String getDeviceName() { return deviceName; }
	public static String getDeviceAcronym() { return deviceAcronym; }
	public static String getModelVersion() { return modelVersion; }
	public static String getViewVersion() { return viewVersion; }
	public static String getProjectPath() { return projectPath; }
	public static String getXmlFilesPath() { return xmlFilesPath; }
	/**
	 * An instance method that returns the static list itself, so changes made through it are seen
	 * by every caller.
	 */
	public ArrayList getIPBlocks() { return ipBlocks; }
}
