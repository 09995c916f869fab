/*
 * Walks a device register description in XML and fills the given ClockTree with registers and
 * their bitfields. A device element supplies a name. Each module element either lists register
 * elements directly or points through its modxml attribute to a separate module file, which is
 * parsed recursively once per modinstance child using the same static state. Each register's
 * physical address is the device base plus the instance base plus its offset, and its access mode
 * is chosen from its bitfields. Non-reserved bitfields are attached to the register just built.
 * All state is static and each new parser object overwrites it, so one parse must finish before
 * the next starts.
 */
package org.ti.clockTreeTool.BEACH_XMLParser;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import javax.xml.parsers.FactoryConfigurationError;

import org.ti.clockTreeTool.model.Bitfield;
import org.ti.clockTreeTool.model.ClockTree;
import org.ti.clockTreeTool.model.Register;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ParserBEACH_XML {

	/**
	 * Holds the name attribute of the last device element seen; modules without an acronym use it
	 * as their module name.
	 */
	private static String currentDeviceName = "";
	private static String currentModuleName = "";
	/**
	 * Empty for the first instance of a module file and "[n]" for each later one; appended to
	 * every register name built while that instance's file is parsed.
	 */
	private static String instanceSuffix = "";
	static int level = 0;
	/**
	 * Both base addresses are added to each register's offset to give its physical address;
	 * moduleBaseAddress is set per modinstance and cleared once a module's instances are done.
	 */
	private static long deviceBaseAddress = 0;
	private static long moduleBaseAddress = 0;
	private static ClockTree clkTree;
	/**
	 * The register most recently built; it stays null when a register's access type is neither RW
	 * nor R, and that register's bitfields are then dropped.
	 */
	private static Register currentRegister = null;
	/**
	 * Path of the top-level file, set only by the constructor, so every modxml path is resolved
	 * against that file's directory, even during nested parses.
	 */
	private static String filePath;
	

	/**
	 * Resets the current register, stores the tree, device base address and path, then parses at
	 * once, so the tree is filled when the constructor returns.
	 */
	public ParserBEACH_XML(ClockTree _clkTree, String _filePath, long _deviceBaseAddress)
	{
		currentRegister = null;
		clkTree = _clkTree;
		deviceBaseAddress = _deviceBaseAddress;
		filePath = _filePath;
		parseXMLFile(_filePath);
	}

	/**
	 * Parses one file into a DOM and walks it from the root. It is called for the top file and
	 * again, recursively, for each module file. Any parse or I/O failure prints a message and ends
	 * the JVM with status 1, so callers never see an exception.
	 */
	public static void parseXMLFile(String filePath)
	{

		try
		{
			DOMParser parser  = new DOMParser();
			// Do not resolve external entities
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			
			parser.parse(filePath);
			Document doc = parser.getDocument();
			//get Root element
			Element root = doc.getDocumentElement();
			exploreNode(root);
		}
		catch(SAXException exp)
		{
			System.out.println("'"+filePath+"' is NOT well-formed.\n"+exp.toString()) ;
			System.exit(1);
		}
		catch(FactoryConfigurationError exp)
		{
			System.err.println(exp.toString() + " !");
			System.exit(1);
		}
		catch(Exception exp)
		{	//Display error if file is not there
			System.err.println(exp.toString());
			System.exit(1);
		}
	}

	/**
	 * Depth-first walk: a module or device element is handled before its children are visited, so
	 * a device name is set before the modules inside it read it. Non-element nodes such as text
	 * are ignored.
	 */
	private static void exploreNode(Node _node)
	{
		//if node type is ELEMENT_NODE the search further
		if(_node.getNodeType() == Node.ELEMENT_NODE)
		{
			if(_node.getNodeName().equals("module"))
			   treatModuleNode(_node);
			else if(_node.getNodeName().equals("device"))
				treatDeviceNode(_node);
			
			NodeList children = _node.getChildNodes();
			
			for(int i =0 ; i<children.getLength() ; i++)
			{
				level++;
				exploreNode(children.item(i));
			}
		}
		level--;
	}
	
	
	/**
	 * Keeps the value of the name attribute; a device without one leaves the previous name in
	 * place.
	 */
	private static void treatDeviceNode(Node _node)
	{
		NamedNodeMap att = _node.getAttributes();
		
	    if(att.getLength() != 0)
	    {
	    	for(int x = 0; x<att.getLength() ; x++)
	    	{
	    		if(att.item(x).getNodeName().equals("name"))
	    			currentDeviceName = att.item(x).getNodeValue();
	    	}
	    }				
	}
	

	/**
	 * Handles a module element in one of three ways. With modxml and modinstance children, the
	 * module file is parsed once per instance. With modxml but no instance, it is parsed once with
	 * no module base address. Without modxml, its register children are built directly from this
	 * element.
	 */
	private static void treatModuleNode(Node _node)
	{
		String name = "";
		// Directory of the top file, e.g. "data/dev/top.xml" gives "data/dev/"; the modxml value
		// is appended to it.
		String moduleFilePath = removeFileName(filePath);
		boolean moduleFileRef = false;
		NamedNodeMap att = _node.getAttributes();
		
	    if(att.getLength() != 0)
	    {
	    	for(int x = 0; x<att.getLength() ; x++)
	    	{
	    		if(att.item(x).getNodeName().equals("acronym"))
	    			name = att.item(x).getNodeValue();
	    		if(att.item(x).getNodeName().equals("modxml"))
	    		{
	    			moduleFileRef = true;
	    			moduleFilePath+= att.item(x).getNodeValue();
	    		}
	    	}
	    }				
	    currentModuleName = (name.length() > 0) ? name : currentDeviceName; // registers carry their module's acronym
	    
	    if(moduleFileRef) //If there is a reference on modxml file (module xml file)
	    {	//Parse the file once for each module instance, with the instance's base address in moduleBaseAddress
	    	//The clock tree keeps registers by name: the second and later instances' registers get the instance's number, e.g. NAME[2]
	    	NodeList children = _node.getChildNodes();
	    	int instances = 0;
	    	
	    	for(int i =0 ; i<children.getLength() ; i++)
			{
	    		if(children.item(i).getNodeName().equals("modinstance"))
	    		{
	    			treatModinstanceNode(children.item(i));
	    			// The counter is incremented before the comparison, so the first instance gets
	    			// no suffix. The suffix is set after the instance's base address and before
	    			// its file is parsed.
	    			instanceSuffix = (++instances == 1) ? "" : "[" + instances + "]";
	    			parseXMLFile(moduleFilePath);
	    		}
			}
	    	// Cleared so that registers built later from other modules get neither this module's
	    	// base address nor its suffix.
	    	moduleBaseAddress = 0;
	    	instanceSuffix = "";
	    	// Returns only if an instance was parsed; with none, control falls through to the
	    	// single parse at the end.
	    	if(instances > 0)
	    		return;
	    }
	    if(!moduleFileRef)
	    {
	    	//Search for registers and create them
	    	NodeList children = _node.getChildNodes();
	    	
	    	for(int i =0 ; i<children.getLength() ; i++)
			{
	    		if(children.item(i).getNodeName().equals("register"))
	    			treatRegsiterNode(children.item(i));	    			
			}
	    	return;
	    }
	    parseXMLFile(moduleFilePath); // a module without instances: no module base address
	}
	

	/**
	 * Returns the prefix of the path up to and including the last '/' before the first ".xml".
	 * Only '/' counts as a separator. A path with none gives an empty string, and the module file
	 * is then opened by its bare modxml value.
	 */
	private static String removeFileName (String _filePath)
	{
		String pathSection = "";
		String fileExtension = "";
		String pathName = "";
		
		for (int i = 0 ; i < _filePath.length() ; i++)
		{
			pathSection +=_filePath.charAt(i);
			if(_filePath.charAt(i) == '/' )
			{
				pathName +=pathSection;
				pathSection = "";
			}
				
			// Stops at ".xml" so that a '/' later in the string is not counted; the file name
			// before it is never flushed into pathName.
			if((_filePath.charAt(i) == '.') && (i+3 < _filePath.length()) && (_filePath.charAt(i+1) == 'x') &&(_filePath.charAt(i+2) == 'm' ) &&(_filePath.charAt(i+3) == 'l'))
			{	
				break;
			}			
		}		
		return pathName;
	}
	
	/**
	 * Reads the baseaddr attribute as hex into moduleBaseAddress, which the following module-file
	 * parse adds to every register address.
	 */
	private static void treatModinstanceNode(Node _node)
	{
		NamedNodeMap att = _node.getAttributes();
		moduleBaseAddress = 0; // an instance without a base address keeps none of the previous one's
		
	    if(att.getLength() != 0)
	    {
	    	for(int x = 0; x<att.getLength() ; x++)
	    	{
	    		if(att.item(x).getNodeName().equals("baseaddr")) 
	    			moduleBaseAddress= parseHexString(att.item(x).getNodeValue());	    		
	    	}
	    }		
	}

	/**
	 * Builds one register from a register element. It reads the acronym, width, offset and
	 * description, and creates the register only when getAccessType finds an RW or R bitfield. Its
	 * bitfield children are then handled and attach to currentRegister.
	 */
	private static void treatRegsiterNode(Node _registerNode)
	{
		String moduleName = "";
		String name = "";
		String widthString = "";
		int width = -1;
		String offsetAddressString = "";
		int offsetAddress = -1;
		String description = "";
		
		currentRegister = null;
		
		NamedNodeMap att = _registerNode.getAttributes();
		
	    if(att.getLength() != 0)
	    {
	    	for(int x = 0; x<att.getLength() ; x++)
	    	{
	    		if(att.item(x).getNodeName().equals("acronym"))
	    			name = att.item(x).getNodeValue();
	    		else if (att.item(x).getNodeName().equals("width"))
	    		{
	    			widthString = att.item(x).getNodeValue();
	    		}
	    		else if(att.item(x).getNodeName().equals("offset"))
	    			offsetAddressString = att.item(x).getNodeValue();
	    		else if(att.item(x).getNodeName().equals("description"))
	    			description = att.item(x).getNodeValue();
	    		
	    	}
	    }		
	    moduleName = currentModuleName.toUpperCase();
	    // The suffix is added after upper-casing, e.g. acronym "ctrl" in a module's second
	    // instance gives "CTRL[2]".
	    name = name.toUpperCase() + instanceSuffix;
	    
	    // An empty or non-numeric width gives -1, as does a bad offset, after an error is printed.
	    width = parseIntString(widthString);
	    offsetAddress = (int) parseHexString(offsetAddressString);
	    // Example: device base 0x1000, instance base 0x200 and offset 0x10 give 0x1210. The sum is
	    // a long, but the offset was narrowed to int first.
	    long physicalAddress = deviceBaseAddress +moduleBaseAddress+ offsetAddress; 
	    
	    // Chek access type
	    int accessType = getAccessType(_registerNode);
	    
	    if(accessType == 0) // Read Write Register
	    {	//Create Register
	    	// Both branches pass the same reset text; only the access text differs.
	    	currentRegister = clkTree.buildRegister(moduleName, name, width, "Read/Write", "Cold Reset Only", physicalAddress, offsetAddress, description);
	    }
	    else if (accessType ==1) // Read Only register
	    {
	    	currentRegister = clkTree.buildRegister(moduleName, name, width, "Read Only", "Cold Reset Only", physicalAddress, offsetAddress, description);
	    }   
	    
    	// Bitfields are visited even when no register was built; treatBitfieldNode then skips them
    	// because currentRegister is null.
    	NodeList children = _registerNode.getChildNodes();
    	//Search for bitfields and create them
    	for(int i =0 ; i<children.getLength() ; i++)
		{
    		if(children.item(i).getNodeName().equals("bitfield"))
    			treatBitfieldNode(children.item(i));
		}
	}

	/**
	 * Returns 0 as soon as any bitfield has rwaccess "RW", 1 if at least one is "R" and none is
	 * "RW", and -1 if neither appears or there are no bitfields. Example: bitfields R and RW give
	 * 0, R and W give 1, W alone gives -1. Values are compared exactly, so case matters.
	 */
	private static int getAccessType(Node _registerNode)
	{
		int accessType = -1;
    	NodeList children = _registerNode.getChildNodes();
    	//Search the bitfields for their access mode
    	for(int i =0 ; i<children.getLength() ; i++)
		{
    		if(children.item(i).getNodeName().equals("bitfield"))
    		{
    			Node bitfieldNode = children.item(i);
    			NamedNodeMap att = bitfieldNode.getAttributes();
    	    	String accessMode ="";
    		    if(att.getLength() != 0)
    		    {
    		    	for(int x = 0; x<att.getLength() ; x++)
    		    	{
    		    		if(att.item(x).getNodeName().equals("rwaccess"))
    		    		{
    		    			accessMode = att.item(x).getNodeValue();
    		    			if(accessMode.equals("RW"))
    		    				return 0;// RW register
    		    			else if (accessMode.equals("R"))
    		    				accessType = 1;// R Register (don't return yet to avoid mixed RW and R acccess functionality in the same register)
    		    				
    		    		}
    		    	}
    		    }				
    		}
		}
    	return accessType; // no RW access found
	}
	
	/**
	 * Parses a decimal string; an empty or bad string prints the error and yields -1.
	 */
	private static int parseIntString(String _intString) 
	{
		int intValue = -1;
		
		try
		{
			intValue = Integer.parseInt(_intString);
		}
		catch(NumberFormatException exp)
		{
			System.out.println("ERROR: Incorrect number format.\n"+exp.toString());
		}
		
		return intValue;
	}
	
	/**
	 * Keeps only the characters after the last 'x' and parses them as hex, so "0x4A00" and "4A00"
	 * both give 18944. An uppercase 'X' is not removed. Empty or bad input prints an error and
	 * yields -1.
	 */
	private static long parseHexString(String _hexString)
	{
		long hexValue = -1;
		String tempString="";
		
		for(int i=0; i< _hexString.length(); i++)
			if(_hexString.charAt(i) == 'x')
				tempString ="";
			else
				tempString+=_hexString.charAt(i);		
		
		try
		{
			hexValue = Long.parseLong(tempString,16);
		}
		catch(NumberFormatException exp)
		{
			System.out.println("ERROR: Incorrect number format.\n"+exp.toString());
		}
		
		return hexValue;
	}
	
	/**
	 * Reads a bitfield element and adds it to the current register unless its name contains
	 * RESERVED or no register was built for its parent. Begin and end are ordered so that startBit
	 * is never above endBit, e.g. begin 7 and end 0 give bits 0 to 7. The reset value is parsed as
	 * hex, and bitenum children are visited afterwards.
	 */
	private static void treatBitfieldNode(Node _bitfieldNode)
	{		
		String name = "";
		int startBit = -1;
		String startBitString = "";
		int endBit = -1;
		String endBitString = "";
		String accessMode = "";
		long resetValue = -1;
		String resetValueString = "";
		String description = "";
		int width = -1;
		String widthString = "";
		
		NamedNodeMap att = _bitfieldNode.getAttributes();
		
	    if(att.getLength() != 0)
	    {
	    	for(int x = 0; x<att.getLength() ; x++)
	    	{
	    		if(att.item(x).getNodeName().equals("name"))
	    			name = att.item(x).getNodeValue();
	    		else if(att.item(x).getNodeName().equals("begin"))
	    			startBitString = att.item(x).getNodeValue();
	    		else if(att.item(x).getNodeName().equals("end"))
	    			endBitString  = att.item(x).getNodeValue();
	    		else if (att.item(x).getNodeName().equals("rwaccess"))
	    			accessMode = att.item(x).getNodeValue();
	    		else if (att.item(x).getNodeName().equals("resetval"))
	    			resetValueString = att.item(x).getNodeValue();
	    		else if (att.item(x).getNodeName().equals("description"))
	    			description = att.item(x).getNodeValue();
	    		else if (att.item(x).getNodeName().equals("width"))
	    			widthString = att.item(x).getNodeValue();
	    	}
	    }		
	    name = name.toUpperCase();
	    startBit = parseIntString(startBitString);
	    endBit = parseIntString(endBitString);
	    resetValue = parseHexString(resetValueString);
	    width = parseIntString(widthString);
	    
	    if (startBit >endBit) // Change endianness
	    {
	    	int tempBit = startBit;
	    	startBit = endBit;
	    	endBit = tempBit;
	    }
	    	
    	NodeList children = _bitfieldNode.getChildNodes();
    	//Reserved bitfields are not created
    	boolean reserved = true;    	
    	// The check runs after upper-casing, so "Reserved" and "reserved_3" are skipped too.
    	if(!name.contains("RESERVED"))
    		reserved = false;
    		
    	if(!reserved && currentRegister != null)
    	{	
    		Bitfield bf = new Bitfield(currentRegister, name, startBit, endBit, resetValue, description);
    		currentRegister.addBitfield(bf);
    	}
    	for(int i =0 ; i<children.getLength() ; i++)
		{
    		if(children.item(i).getNodeName().equals("bitenum"))
    			treatBitenumNode(children.item(i));
		}	    
	}

	
	private static void treatBitenumNode(Node _node)
	{		
		String value ="";
		String description = "";
		NamedNodeMap att = _node.getAttributes();
		
	    if(att.getLength() != 0)
	    {
	    	for(int x = 0; x<att.getLength() ; x++)
	    	{
	    		if(att.item(x).getNodeName().equals("value"))
	    			value = att.item(x).getNodeValue();
	    		else if(att.item(x).getNodeName().equals("description"))
	    			description = att.item(x).getNodeValue();
	    	}
	    }	
	}
}
