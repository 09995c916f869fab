/*
 * Builds a clock-tree model from an XML description by walking a DOM of the file twice. The first
 * walk creates blocks (clock sources, crystals, pins, oscillators, four PLL kinds, dividers,
 * muxes, switches, delimiters and modules) and binds them to register bitfields looked up in the
 * ClockTree. The second walk runs over a fresh parse of the same file and creates signals that
 * connect those blocks by name. Handlers share static fields, chiefly currentBlock, which each
 * type-specific parser casts right after the block is built. Switch names and their
 * gating-condition groups are only combined into Condition trees once all of an SoC's children are
 * read, so names used before their block appears can still resolve. Problems are printed with
 * numbered codes, and an exception ends the current walk inside parseXMLFile.
 */
package org.ti.clockTreeTool.Model_XMLParser;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.parsers.FactoryConfigurationError;

import org.ti.clockTreeTool.model.Bitfield;
import org.ti.clockTreeTool.model.Block;
import org.ti.clockTreeTool.model.Block_ADPLLLJ;
import org.ti.clockTreeTool.model.Block_ClockSource;
import org.ti.clockTreeTool.model.Block_Crystal;
import org.ti.clockTreeTool.model.Block_DPLL;
import org.ti.clockTreeTool.model.Block_DPLL_OMAP4_TYPEA;
import org.ti.clockTreeTool.model.Block_DPLL_OMAP4_TYPEB;
import org.ti.clockTreeTool.model.Block_Divider;
import org.ti.clockTreeTool.model.Block_Divider_MDF;
import org.ti.clockTreeTool.model.Block_Divider_MDF_HC_FOF;
import org.ti.clockTreeTool.model.Block_Divider_MDF_SC;
import org.ti.clockTreeTool.model.Block_MUX;
import org.ti.clockTreeTool.model.Block_MUX_HS_PB;
import org.ti.clockTreeTool.model.Block_MUX_SC;
import org.ti.clockTreeTool.model.Block_Module;
import org.ti.clockTreeTool.model.Block_Switch;
import org.ti.clockTreeTool.model.ClockTree;
import org.ti.clockTreeTool.model.Condition;
import org.ti.clockTreeTool.model.Condition_GroupAND;
import org.ti.clockTreeTool.model.Condition_GroupOR;
import org.ti.clockTreeTool.model.Condition_mux;
import org.ti.clockTreeTool.model.Register;
import org.ti.clockTreeTool.model.Signal;
import org.ti.clockTreeTool.model.misc.BitfieldValueAndTarget;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Instances carry no state of their own because every field is static. The constructor only resets
 * that shared state and starts a parse. parseXMLFile is public and can also be called directly,
 * but only after those fields have been set, since the handlers read clkTree, switchs and
 * listOfGatingConditions without checking them. All instances share the fields, so two parses that
 * overlap overwrite each other's state.
 */
public class ParserModel_XML {
	
	// Attributes
	
	private static ClockTree clkTree;
	/**
	 * Block most recently built by treatClockTreeNode, treatClockGatingNode or treatModuleNode.
	 * Each type-specific parser reads it and casts it to the class it expects, so a build call
	 * must always come before the matching parse call. A block of another class throws
	 * ClassCastException, which parseXMLFile catches, ending the walk.
	 */
	private static Block currentBlock = null;
	/**
	 * Signal built by treatClockSignalNode for a clock or binary signalType. The connect calls
	 * that follow identify the signal by its name string, not by this object.
	 */
	private static Signal currentSignal = null;
	private static String filePath;
	/**
	 * Names of every clockGating node met in the first walk, in document order, with repeats kept.
	 * switchAndGatingConditions walks this list to attach conditions once all blocks exist, and it
	 * also uses the list to decide which switches get a manual block.
	 */
	private static ArrayList switchs;
	/**
	 * Maps a switch name to the ArrayList of GatingConditionGroup objects read from its
	 * gatingCondition element. A later gatingCondition for the same name replaces the earlier
	 * list, because Hashtable.put overwrites the value stored under an existing key.
	 */
	private static Hashtable listOfGatingConditions; 
	/**
	 * Selects the walk. When true, exploreNode hands SoC elements to treatModelNode. When false,
	 * it hands them to treatSignalNode. parseXMLFile sets it to false between the two walks and
	 * back to true after the second one succeeds.
	 */
	static boolean model = true;
	
	/**
	 * Resets every static field before parsing because the fields outlive any one instance. The
	 * whole parse runs inside the constructor, so the ClockTree passed in is filled (or partly
	 * filled, if a walk failed) by the time construction returns. Bitfield and register lookups
	 * during the parse go to this ClockTree, so register data it lacks leaves those associations
	 * unset or reported.
	 */
	public ParserModel_XML(ClockTree _clkTree,String _filePath){
		/***Constructor of parserModel_xml	*/
		// Initialization of the attributes
		currentBlock = null;
		currentSignal = null;
		clkTree=_clkTree;
		filePath=_filePath;
		// New collections keep switch names and gating conditions from an earlier parse out of
		// this one; without them switchAndGatingConditions would reprocess old switches.
		switchs = new ArrayList();
		listOfGatingConditions = new Hashtable();
		model = true; // a parse that failed in its second pass left it false
		// Starting the parse of the XML file
		parseXMLFile(_filePath);
	}
	
	
	/**
	 * Parses the file into a DOM and walks it once per pass. With model true it builds blocks,
	 * then calls itself with model false to re-read the same file and build signals, so the file
	 * is parsed twice. Failures are printed and swallowed. The recursive call only happens after
	 * the first walk completes, so an exception during the first walk also skips the signal walk.
	 * The parameter shadows the static filePath field.
	 */
	public static void parseXMLFile(String filePath){
	
	
		try {
            // DOMParser here is the Xerces parser bundled in the JDK's internal packages;
            // getDocument returns the tree built by the most recent parse call on this instance.
            DOMParser parser = new DOMParser();
            // Do not resolve external entities or load external DTDs
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // Malformed input raises SAXException, which the first catch reports. A missing or
            // unreadable file raises an IOException, which lands in the generic catch at the end.
            parser.parse(filePath);
            Document doc = parser.getDocument(); 
           
            Element root = doc.getDocumentElement();
            
           		// The model walk must finish before signals are built, because
           		// treatClockSignalNode connects blocks by name through clkTree and those blocks
           		// only come into being in the model walk.
           		if (model==true) {
           		//If the model parameter is true, the parser will explore to treat the elements in the first specified branches of the tree.	
           			exploreNode(root);
           			model=false;
           			// The recursive call re-parses the file rather than reusing doc. Its own else
           			// branch restores model to true when that second walk completes without an
           			// exception.
           			parseXMLFile(filePath);
           		} else {
           		//Else if the model parameter is false, the parser will explore to treat the elements in the second specified branches of the tree.
           			exploreNode(root);
           			model=true;
           		}
            
        } 
        catch (SAXException exp) {
            // Only the malformed-XML case goes to standard output with a numbered code. The other
            // two handlers print to standard error with the exception text and no code.
            System.out.println("ERROR 0013: " + filePath + "' is NOT well-formed.\n" + exp.toString());
            exp.printStackTrace();
            
        }
        catch (FactoryConfigurationError exp) {
            System.err.println(exp.toString());
            exp.printStackTrace();
          
        }
        catch (Exception exp) {
            System.err.println(exp.toString());
            exp.printStackTrace();
      
        }
		
	}

	
	/**
	 * Depth-first walk that looks only at element nodes. Text, comment and other node kinds end
	 * that branch at once. Each SoC element found at any depth is handed to the handler for the
	 * current walk, and the recursion then still descends into it, so a nested SoC is handled as
	 * well. With more than one SoC, treatModelNode runs switchAndGatingConditions each time over
	 * the switch list accumulated so far.
	 */
	private static void exploreNode(Node _node) {
	/**This method explore the nodes of the XML file*/
	String name = "";	
	
	
		if (_node.getNodeType() == Node.ELEMENT_NODE) {	
		//If the current node is an element node we will parse it for information.
			
			name = _node.getNodeName();
				// Exact, case-sensitive match on the element name. The document root itself can be
				// the SoC element, since exploreNode is first called with the root.
				if (name.equals("SoC") == true) {
				// If the current node is the SoC element, it parses it.
					if (model) {
						treatModelNode (_node);
					}
					else {
						treatSignalNode (_node);
					}					
				}
			NodeList children = _node.getChildNodes();
        	
			for (int i = 0; i < children.getLength(); i++) {
				exploreNode(children.item(i));
            }
        	return;
		}
	}
	
	
	/**
	 * Dispatches the SoC's direct children by element name in document order, and ignores unlisted
	 * names. clockTree children create the blocks, and module children create module blocks,
	 * looking up their bitfields and switch names as they go. Because gating conditions can name
	 * blocks that appear later in the document, combining them is left until every child has been
	 * handled.
	 */
	private static void treatModelNode(Node _node) {
	/** This method explores the node in search of child nodes and attributes. 
	 * It searches for the different types of blocks and elements in the XML file. */
		
		NodeList children = _node.getChildNodes();
                for (int i = 0 ; i < children.getLength(); i++) {
                     
                      if (children.item(i).getNodeName().equals("clockTree")) {
                    	  treatClockTreeNode (children.item(i));	
                      }
                      else if (children.item(i).getNodeName().equals("versionNumber")) {
                    	  children.item(i).getTextContent();
                      }	
                      else if (children.item(i).getNodeName().equals("clockDomain")) {
                    	  treatClockDomainNode(children.item(i));
                      }
                      else if (children.item(i).getNodeName().equals("module")) {
                    	  treatModuleNode(children.item(i));
                    	  
                      }
                      
                 }
                 
         // Must stay after the loop. Gating conditions refer to blocks that can come later in the
         // document, and setAllAssocatedBlocks, called inside this step, resolves those names
         // against the finished tree.
         switchAndGatingConditions();
               
	}
	
	/************************************************************************************/
	
	private static void treatSignalNode(Node _node) {
	/** This method explores the node in search of child nodes and attributes. 
	 * It searches for the signal elements in the XML file. */
		
		NodeList children = _node.getChildNodes();
                // Second-walk handler. Only direct signal children of the SoC are read; blocks,
                // modules and gating data were consumed in the first walk and are passed over
                // here.
                for (int i = 0 ; i < children.getLength(); i++) {
                     
                      if (children.item(i).getNodeName().equals("signal")) {
                    	  treatClockSignalNode (children.item(i));
                      }
                }
	}
	
	
	/**
	 * Builds blocks from each clockNode child. The name local is not reset between clockNodes, and
	 * a block is built the moment its type element is reached. So within a clockNode the name
	 * element must come before type; otherwise the block takes the previous clockNode's name, or
	 * the empty string for the first one. Every recognised child of type is processed, so a type
	 * holding two kinds builds two blocks under the same name.
	 */
	private static void treatClockTreeNode(Node _clockTreeNode) {
	/** This method parses clock tree node (BEGIN) and builds all the different blocks that are contained in this node.**/
		
		String name = "";
		
			NodeList bigchildren = _clockTreeNode.getChildNodes();
                           for (int j = 0 ; j < bigchildren.getLength(); j++) { 
		
				if (bigchildren.item(j).getNodeName().equals("clockNode")) {
                               
                              			NodeList clockNodechildren = bigchildren.item(j).getChildNodes();
                              			for (int k=0; k < clockNodechildren.getLength(); k++) {
                              		
                              			if (clockNodechildren.item(k).getNodeName().equals("name")) {
                              					name = clockNodechildren.item(k).getTextContent();	
                              				}
                              			else if(clockNodechildren.item(k).getNodeName().equals("type")) {
                              					NodeList children =  clockNodechildren.item(k).getChildNodes();
                            								for (int i = 0 ; i < children.getLength(); i++) {
                            					               
                            					                
                            					                  // A subtype child picks how the clock source is
                            					                  // built. The default applies when none is given, and
                            					                  // only the first subtype child counts because the
                            					                  // scan breaks on it. For example, subtype
                            					                  // CONFIG_CLOCKSOURCE goes to buildClockSourceBlock,
                            					                  // while any other text falls back to a generic
                            					                  // CLOCKSOURCEtype block. treatPrimaryNode casts
                            					                  // either result to Block_ClockSource.
                            					                  if (children.item(i).getNodeName().equals("primary")) {
                            					                  	String subtype = "BASIC_CLOCKSOURCE";
                            	                              	NodeList clkSrcSubNodes = children.item(i).getChildNodes();
                            	                                   for (int m=0; m<clkSrcSubNodes.getLength(); m++) {
                            	                                	   clkSrcSubNodes.item(m).getNodeName();
                            	                                	   if (clkSrcSubNodes.item(m).getNodeName().equals("subtype")) {
                            	                                		   subtype=clkSrcSubNodes.item(m).getTextContent();                   	                                		   
                            	                                		   break;
                            	                                	   }
                            	                                   }
                            					                  	// calling building fct the type of clocksource must be identified : CONFIG_CLOCKSOURCE or BASIC_CLOCKSOURCE
                            	                                     if ( (subtype.equals("BASIC_CLOCKSOURCE")) || (subtype.equals("CONFIG_CLOCKSOURCE"))) {
                            	                                    	currentBlock = clkTree.buildClockSourceBlock(subtype, name);
                            	                                    	treatPrimaryNode (children.item(i));
                            	                                     }
                            	                                     else {
                            		                                        currentBlock = clkTree.buildBlock(Block.CLOCKSOURCEtype, name);
                            		                                        treatPrimaryNode (children.item(i));
                            	                                     }
                            					                  }
                            					                  
                            					                   
                            					                  
                            					                  else if (children.item(i).getNodeName().equals("crystal")) {
                            					                	  // The crystal block is built first so that
                            					                	  // treatCrystalNode can cast currentBlock and load
                            					                	  // its selectable frequency list.
                            					                	  currentBlock = clkTree.buildBlock(Block.CRYSTALtype, name);
                            					                	  treatCrystalNode (children.item(i));
                            					                  }
                            					                  
                            					                
                            					                  
                            					                  else if (children.item(i).getNodeName().equals("pin")) {
                            					                	  // building pin clock block and treat the associated node
                            					                	  currentBlock = clkTree.buildBlock(Block.PINtype, name);
                            					                	  treatPinNode (children.item(i));
                            					                  } 
                            					                  else if (children.item(i).getNodeName().equals("binarySource")) {
                            					                	  // Binary sources have no further data to read, so
                            					                	  // only the block is built.
                            					                	  currentBlock = clkTree.buildBlock(Block.BINARYSOURCEtype, name);
                            					                  }
                            					                   
                            					                  else if (children.item(i).getNodeName().equals("oscillator")) {
                            					                	  // building oscillator clock block and treat the associated node
                            					                	  currentBlock = clkTree.buildBlock(Block.OSCILLATORtype, name);
                            					                	  treatOscillatorNode (children.item(i));
                            					                  } 
                            					                  
                            					                  
                            					                  
                            					                  else if (children.item(i).getNodeName().equals("dpll")) {
                            					                	  // Each PLL kind is built before its parser runs, so
                            					                	  // the parser can cast currentBlock to the matching
                            					                	  // class. The four PLL kinds each have their own
                            					                	  // parser because the set of child elements and
                            					                	  // factor slots differs between them.
                            					                	  currentBlock = clkTree.buildBlock(Block.DPLLtype, name);
                            					                	  treatDpllNode (children.item(i));
                            					                  }
                            					                  else if (children.item(i).getNodeName().equals("adplllj")) {
                            					                	  currentBlock = clkTree.buildBlock(Block.ADPLLLJtype, name);
                            					                	  treatADpllLJNode (children.item(i));
                            					                  }
                            					                  else if (children.item(i).getNodeName().equals("dpll_omap4_typea")) {
                            					                	  currentBlock = clkTree.buildBlock(Block.DPLL_OMAP4_TYPEAtype, name);
                            					                	  treatDpllOmap4TypeANode(children.item(i));
                            					                  }
                            					                  else if (children.item(i).getNodeName().equals("dpll_omap4_typeb")) {
                            					                	  currentBlock = clkTree.buildBlock(Block.DPLL_OMAP4_TYPEBtype, name);
                            					                	  treatDpllOmap4TypeBNode(children.item(i));
                            					                  }
                            					                  
                            					                  
                            					                  
                            					                  
                            					                  else if (children.item(i).getNodeName().equals("divider")) {
                            		                                  // Same subtype scan as for clock sources, with
                            		                                  // BASIC_DIVIDER as the default. The three listed
                            		                                  // subtypes go to buildDividerBlock and any other
                            		                                  // text to a generic DIVIDERtype block.
                            		                                  // treatDividerNode then branches on the subtype that
                            		                                  // the built block reports.
                            		                                  String subtype = "BASIC_DIVIDER";
                              	                                  NodeList divSubNodes = children.item(i).getChildNodes();
                              	                                   for (int m=0; m<divSubNodes.getLength(); m++) {
                              	                                	   divSubNodes.item(m).getNodeName();
                              	                                	   if (divSubNodes.item(m).getNodeName().equals("subtype")) {
                              	                                		   subtype=divSubNodes.item(m).getTextContent();                   	                                		   
                              	                                		   break;
                              	                                	   }
                              	                                   }
                              	                                   if ( (subtype.equals("BASIC_DIVIDER")) || (subtype.equals("SC_MDF_DIVIDER")) || (subtype.equals("FOF_HC_MDF_DIVIDER"))) {
                              	                                     	currentBlock = clkTree.buildDividerBlock(subtype, name);
                            	                                      	treatDividerNode (children.item(i));
                              	                                     }
                              	                                     else {
                              		                                        currentBlock = clkTree.buildBlock(Block.DIVIDERtype, name);
                            		                                        treatDividerNode (children.item(i));
                            	                                     }
                            					                  }
                            					                  else if (children.item(i).getNodeName().equals("mux")) {
                            						                  // Default is BASIC_MUX. Known subtypes pass both the
                            						                  // block type and the subtype text to buildMUXBlock.
                            						                  // treatMuxNode reads the input priority table from
                            						                  // the block before parsing, so a PB_HC_MUX block
                            						                  // must come out of this build for its table to be
                            						                  // filled.
                            						                  String subtype = "BASIC_MUX";
                            	                                  NodeList muxSubNodes = children.item(i).getChildNodes();
                            	                                   for (int m=0; m<muxSubNodes.getLength(); m++) {
                            	                                	   muxSubNodes.item(m).getNodeName();
                            	                                	   if (muxSubNodes.item(m).getNodeName().equals("subtype")) {
                            	                                		   subtype=muxSubNodes.item(m).getTextContent();                   	                                		   
                            	                                		   break;
                            	                                	   }
                            	                                   }
                            	                                   if ( (subtype.equals("BASIC_MUX")) || (subtype.equals("SC_MUX")) || (subtype.equals("PB_HC_MUX"))) {
                            	                                     	currentBlock = clkTree.buildMUXBlock(Block.MUXtype, subtype, name);
                          	                                      	treatMuxNode (children.item(i));
                            	                                    }
                            	                                   else {
                            		                                      currentBlock = clkTree.buildBlock(Block.MUXtype, name);
                          		                                      treatMuxNode (children.item(i));
                          	                                      }
                            					                  }
                            						    		       
                            							  
                            					                  
                            					                  else if (children.item(i).getNodeName().equals("clockGating")) {
                            					                	 // No block is built here. treatClockGatingNode
                            					                	 // builds the switch from its switchType child and
                            					                	 // records the clockNode name for the gating step at
                            					                	 // the end of the walk.
                            					                	 treatClockGatingNode (children.item(i), name);
                            					                	  
                            					                	  
                            					                  }
                            					                  
                            					                 
                            					                  else if (children.item(i).getNodeName().equals("delimit")) {
                            					                  	// Delimit blocks are built from the clockNode name;
                            					                  	// treatDelimitNode then reads the color child.
                            					                  	currentBlock = clkTree.buildBlock(Block.DELIMITtype, name);
                             					                treatDelimitNode(children.item(i));
                            					                  }
                            					                  
                            					           
                            					            
                                    							}
                            							}
                                    		}
                              		}
                    }
	}

	private static void treatClockDomainNode(Node _clockDomainNode) {
		String refToClockTreeNode = "";
	
		NodeList children = _clockDomainNode.getChildNodes();
      for (int i = 0 ; i < children.getLength(); i++) {
           
           if (children.item(i).getNodeName().equals("refToClockTreeNode")) {
                 refToClockTreeNode = children.item(i).getTextContent();	
           } 
           
    }
	}
	
	/**
	 * Collects a module's name, mode bitfield, switch links and optional-clock bitfields from its
	 * child elements. It then builds one MODULEtype block in one of six ways: with or without
	 * optional bits, crossed with auto, enable or no mode. All collected state is local, so each
	 * module starts clean, and nothing is built when the module has no name child.
	 */
	private static void treatModuleNode(Node _moduleNode) {
	
		String name = "";
		String clockDomainAffiliation = "";
		// Mode bitfield is not optional
		String associatedRegister = "";
		String associatedBitfield = "";
		//Optional bit is tricky! (Can be more than one)	
		String associatedOptClockRegister = "";
		String associatedOptClockBitfield = "";
		
		// Switch names and their clock kind go into parallel lists. The same index in
		// associatedISwitches and associatedISwitchesClocks describes one associatedSwitch entry,
		// so both lists are always appended together.
		ArrayList associatedISwitches = new ArrayList();
		ArrayList associatedISwitchesClocks = new ArrayList(); //Using a second Arraylist to keep the clock ID. It's confusing, but it's necessary!
		// Parallel pair for F-kind switches; only entries under enableBitfield can fill these two
		// lists.
		ArrayList associatedFSwitches = new ArrayList();
		ArrayList associatedFSwitchesClocks = new ArrayList();
		// Holds the whole associatedSwitch text of each optional enableBit, unsplit, in document
		// order.
		ArrayList associatedOptSwitchesClocks = new ArrayList();
		
		// Optional Clock Fields can be more than one
		ArrayList allAssociatedRegisters = new ArrayList();
		// Registers and bitfields of optional bits are parallel lists too: entry i of each is
		// paired when the bitfields are looked up. So every optional enableBit needs exactly one
		// registerName and one bitfieldName for the pairing to line up.
		ArrayList allAssociatedBitfields = new ArrayList();
		
		int moduleModeType = 0; // Default (valid for manual modules)
		// Becomes 1 once any optionalBit is seen, which selects the build branches that pass
		// optional-clock data.
		int optClockType = 0;
		// Counts optionalBit elements. The build loops read this many entries from the two
		// optional-name lists, so a count higher than the entries collected throws
		// IndexOutOfBoundsException, which parseXMLFile catches.
		int numberOptClocks = 0;
		
		/**This method parses module node and builds the module blocks contained in it (END)*/
		NodeList children = _moduleNode.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
        
			if (children.item(i).getNodeName().equals("name")) {
        		name = children.item(i).getTextContent();
        	}
        	
			if (children.item(i).getNodeName().equals("clockDomainAffiliation")) {
        		clockDomainAffiliation = children.item(i).getTextContent();
        	}
			
			/** THIS GETS GATING CONDITION BITFIELDS (auto, enable, optional) **/
			if (children.item(i).getNodeName().equals("gatingCondition")) {
				NodeList gatingCondition = children.item(i).getChildNodes();
				for (int gatingIndex = 0; gatingIndex < gatingCondition.getLength(); gatingIndex++) {
					
					// Within modeBitfield, the last autoBitfield or enableBitfield element decides
					// moduleModeType. A later registerName or bitfieldName overwrites an earlier
					// one, so a module ends up with a single mode register and a single mode
					// bitfield.
					if (gatingCondition.item(gatingIndex).getNodeName().equals("modeBitfield")) {
						NodeList modeBitfield = gatingCondition.item(gatingIndex).getChildNodes();
							for (int modeIndex = 0; modeIndex < modeBitfield.getLength(); modeIndex++) {
								// Fetched before the name test, so it is the child list of
								// whichever node this is; for whitespace text nodes it is simply
								// empty and the loops below do nothing.
								NodeList register = modeBitfield.item(modeIndex).getChildNodes();
								
								if(modeBitfield.item(modeIndex).getNodeName().equals("autoBitfield")) {
									
									moduleModeType = Block_Module.AUTOMODULEMODETYPE;
									int arrayIndex = 0; 
									for (int fieldIndex = 0; fieldIndex < register.getLength(); fieldIndex++) {
								
										if (register.item(fieldIndex).getNodeName().equals("registerName")){
											//The last time the name will be put in the right arraylist according to the group it belongs to
											associatedRegister = register.item(fieldIndex).getTextContent();
										} else if (register.item(fieldIndex).getNodeName().equals("bitfieldName")) {
											//The last time the name will be put in the right arraylist according to the group it belongs to
											associatedBitfield = register.item(fieldIndex).getTextContent();
										} else if (register.item(fieldIndex).getNodeName().equals("associatedSwitch")) {
											
											String temp = register.item(fieldIndex).getTextContent();
											//Now we are separating the clock IDs from the Strings and puting them on the respective array list							
											if (temp.substring(temp.length()-1, temp.length()).equalsIgnoreCase("I")) {
												
												associatedISwitches.add(temp.substring(0, temp.length()-2));
												associatedISwitchesClocks.add(temp.substring(temp.length()-1, temp.length()));
												
											}else {
												System.out.println("ERROR CODE: 0011 for module" + name);
												System.exit(1);
											}
											arrayIndex++;
										}
									}
								}
								else if(modeBitfield.item(modeIndex).getNodeName().equals("enableBitfield")) {  
									
									moduleModeType = Block_Module.ENABLEMODULEMODETYPE;
									int arrayIndex = 0; 
									for (int fieldIndex = 0; fieldIndex < register.getLength(); fieldIndex++) {
										
										if (register.item(fieldIndex).getNodeName().equals("registerName")){
											//The last time the name will be put in the right arraylist according to the group it belongs to
											associatedRegister = register.item(fieldIndex).getTextContent();
										} else if (register.item(fieldIndex).getNodeName().equals("bitfieldName")) {
											//The last time the name will be put in the right arraylist according to the group it belongs to
											associatedBitfield = register.item(fieldIndex).getTextContent();
										} else if (register.item(fieldIndex).getNodeName().equals("associatedSwitch")) {
											
											// Same split as under autoBitfield, but a final F is
											// also accepted and goes to the F lists. The code
											// printed on failure here does not include the module
											// name, and it too ends the program.
											String temp = register.item(fieldIndex).getTextContent();
											//Now we are separating the clock IDs from the Strings and puting them on the respective array list
											if (temp.substring(temp.length()-1, temp.length()).equalsIgnoreCase("I")) {
												
												associatedISwitches.add(temp.substring(0, temp.length()-2));
												associatedISwitchesClocks.add(temp.substring(temp.length()-1, temp.length()));
												
											}else if (temp.substring(temp.length()-1, temp.length()).equalsIgnoreCase("F")){
												
												associatedFSwitches.add(temp.substring(0, temp.length()-2));
												associatedFSwitchesClocks.add(temp.substring(temp.length()-1, temp.length()));
												
											}else {
												System.out.println("ERROR CODE: 0012");
												System.exit(1);
											}
											arrayIndex++;
										}
									}
									
								}
								}
					}
					
					// Every optionalBit element increments the count and marks the module as
					// having optional clocks, whatever the element contains.
					if (gatingCondition.item(gatingIndex).getNodeName().equals("optionalBit")) {
						numberOptClocks++;
						optClockType = 1; // The module has an optional bit
						NodeList optionalBit = gatingCondition.item(gatingIndex).getChildNodes();
							for (int ctr = 0; ctr < optionalBit.getLength(); ctr++) {
								NodeList register = optionalBit.item(ctr).getChildNodes();
								
								// Only enableBit children are read. Each registerName,
								// bitfieldName and associatedSwitch child is appended, so an
								// enableBit carrying two of a kind shifts the pairing of every
								// later optional bit.
								if(optionalBit.item(ctr).getNodeName().equals("enableBit")) {  
									
									int arrayIndex = 0; 
									for (int ctr2 = 0; ctr2 < register.getLength(); ctr2++) {
										
										if (register.item(ctr2).getNodeName().equals("registerName")){
											
											allAssociatedRegisters.add(register.item(ctr2).getTextContent());
											
										} else if (register.item(ctr2).getNodeName().equals("bitfieldName")) {
											
											allAssociatedBitfields.add(register.item(ctr2).getTextContent());
											
										} else if (register.item(ctr2).getNodeName().equals("associatedSwitch")) {
											
											associatedOptSwitchesClocks.add(register.item(ctr2).getTextContent());
										}
									}
								}
								}
					}
				}	
			}
		
		}
		//END build Module and its modules			
			
		if (name != "") {
				//Optional clock cases (With optional bit)	
				if ( optClockType == 1) {  // Module with an optional bit
					
					// Optional branch with auto mode. The longer buildBlock overload takes the
					// switch lists together with the optional switch texts and their count. The
					// mode register and bitfield are attached together, and only when the bitfield
					// lookup found something.
					if (moduleModeType == Block_Module.AUTOMODULEMODETYPE) { //AUTO 
						// BUILD AUTO module Block **********WITH OPTIONAL**************
						
						currentBlock = clkTree.buildBlock(Block.MODULEtype, name, Block_Module.AUTOMODULEMODETYPE, associatedISwitches, associatedISwitchesClocks, associatedFSwitches, associatedFSwitchesClocks, associatedOptSwitchesClocks, numberOptClocks);
						// The optional bitfields are resolved inside this block. So in the auto
						// and enable branches, a module with no mode register or bitfield name
						// gets no optional bitfields attached.
						if (associatedRegister != "" && associatedBitfield != "") {
							Bitfield bf = clkTree.getBitfield(associatedRegister, associatedBitfield);
							Register reg = clkTree.getRegister(associatedRegister);
							if (bf != null) {
								((Block_Module) currentBlock).associateModuleModeRegister(reg);
								((Block_Module) currentBlock).associateModuleModeBitfield(bf);
							}
							ArrayList tmpAllAssociatedRegisters = new ArrayList();
							ArrayList tmpAllAssociatedBitfields = new ArrayList();
							
							// Builds entry i from register name i and bitfield name i. For
							// example, two optionalBit elements give two lookups, and the first
							// registerName is paired with the first bitfieldName. Each lookup
							// result is added as returned. Only the bitfield list is handed to the
							// block in this branch.
							for(int i = 0; i<numberOptClocks; i++) {
								tmpAllAssociatedBitfields.add(clkTree.getBitfield((String)allAssociatedRegisters.get(i), (String) allAssociatedBitfields.get(i)));
								tmpAllAssociatedRegisters.add(clkTree.getRegister((String)allAssociatedRegisters.get(i)));
								
							}
							if (tmpAllAssociatedBitfields != null) {
								((Block_Module) currentBlock).associateOptClockBitfield(tmpAllAssociatedBitfields);
							}						
							associatedRegister = "";
							associatedBitfield = "";
							associatedOptClockRegister = "";
							associatedOptClockBitfield = "";
							allAssociatedBitfields.clear();
							allAssociatedRegisters.clear();
						}
							name = "";
						// END build auto module Block block **********WITH OPTIONAL**************
					} else if (moduleModeType == Block_Module.ENABLEMODULEMODETYPE) { //ENABLE
						// Build ENABLE module block ************WITH OPTIONAL***************
						
						currentBlock = clkTree.buildBlock(Block.MODULEtype, name, Block_Module.ENABLEMODULEMODETYPE, associatedISwitches, associatedISwitchesClocks, associatedFSwitches, associatedFSwitchesClocks, associatedOptSwitchesClocks, numberOptClocks);
						// Same steps as the auto branch, with ENABLEMODULEMODETYPE passed to the
						// build and to the block's mode.
						if (associatedRegister != "" && associatedBitfield != "") {
							Bitfield bf = clkTree.getBitfield(associatedRegister, associatedBitfield);
							Register reg = clkTree.getRegister(associatedRegister);
							if (bf != null) {
								((Block_Module) currentBlock).associateModuleModeRegister(reg);
								((Block_Module) currentBlock).associateModuleModeBitfield(bf);
							}
							ArrayList tmpAllAssociatedRegisters = new ArrayList();
							ArrayList tmpAllAssociatedBitfields = new ArrayList();
							
							for(int i = 0; i<numberOptClocks; i++) {
								tmpAllAssociatedBitfields.add(clkTree.getBitfield((String)allAssociatedRegisters.get(i), (String) allAssociatedBitfields.get(i)));
								tmpAllAssociatedRegisters.add(clkTree.getRegister((String)allAssociatedRegisters.get(i)));
							}
							if (tmpAllAssociatedBitfields != null) {
								((Block_Module) currentBlock).associateOptClockBitfield(tmpAllAssociatedBitfields);
							}
							associatedRegister = "";
							associatedBitfield = "";
							associatedOptClockRegister = "";
							associatedOptClockBitfield = "";
						}
							name = "";
						// END build ENABLE module Block block ************WITH OPTIONAL***************
					} else if (moduleModeType == 0) { //No modes
						// BUILD MANUAL module Block ************WITH OPTIONAL***************
						
						currentBlock = clkTree.buildBlock(Block.MODULEtype, name, 0, associatedISwitches, associatedISwitchesClocks, associatedFSwitches, associatedFSwitchesClocks, associatedOptSwitchesClocks, numberOptClocks);
						// Without a mode bitfield, the optional bitfields are attached without any
						// condition. This is also the only branch that attaches the list of
						// optional registers.
						ArrayList tmpAllAssociatedRegisters = new ArrayList();
						ArrayList tmpAllAssociatedBitfields = new ArrayList();
						for(int i = 0; i<numberOptClocks; i++) {
							tmpAllAssociatedBitfields.add(clkTree.getBitfield((String)allAssociatedRegisters.get(i), (String) allAssociatedBitfields.get(i)));
							tmpAllAssociatedRegisters.add(clkTree.getRegister((String)allAssociatedRegisters.get(i)));
						}
						if (tmpAllAssociatedBitfields != null) {
							((Block_Module) currentBlock).associateOptClockBitfield(tmpAllAssociatedBitfields);
							((Block_Module) currentBlock).associateOptClockRegister(tmpAllAssociatedRegisters);
						}
						associatedRegister = "";
						associatedBitfield = "";
						associatedOptClockRegister = "";
						associatedOptClockBitfield = "";
						allAssociatedBitfields.clear();
						allAssociatedRegisters.clear();
						// END build MANUAL module Block block **************WITH OPTIONAL**************
						name ="";
					}
				} else { // If not optional! 
				if (moduleModeType == Block_Module.AUTOMODULEMODETYPE) { //AUTO 
					// BUILD AUTO module Block
					
					currentBlock = clkTree.buildBlock(Block.MODULEtype, name, Block_Module.AUTOMODULEMODETYPE, associatedISwitches, associatedISwitchesClocks, associatedFSwitches, associatedFSwitchesClocks);
					// Both names must have been read. A module with a mode element but no bitfield
					// found in the tree is still built, only without a mode register or bitfield.
					if (associatedRegister != "" && associatedBitfield != "") {
						Bitfield bf = clkTree.getBitfield(associatedRegister, associatedBitfield);
						Register reg = clkTree.getRegister(associatedRegister);
						if (bf != null) {
							((Block_Module) currentBlock).associateModuleModeRegister(reg);
							((Block_Module) currentBlock).associateModuleModeBitfield(bf);
						}
						
						associatedRegister = "";
						associatedBitfield = "";
					}
					name = "";
					// END build AUTO module Block block
				} else if (moduleModeType == Block_Module.ENABLEMODULEMODETYPE) { //ENABLE
					// Build ENABLE module block
					currentBlock = clkTree.buildBlock(Block.MODULEtype, name, Block_Module.ENABLEMODULEMODETYPE, associatedISwitches, associatedISwitchesClocks, associatedFSwitches, associatedFSwitchesClocks);
					if (associatedRegister != "" && associatedBitfield != "") {
						Bitfield bf = clkTree.getBitfield(associatedRegister, associatedBitfield);
						Register reg = clkTree.getRegister(associatedRegister);
						if (bf != null) {
							((Block_Module) currentBlock).associateModuleModeRegister(reg);
							((Block_Module) currentBlock).associateModuleModeBitfield(bf);
						}
						
						associatedRegister = "";
						associatedBitfield = "";
					}
					name = "";
					// END build ENABLE module Block block
				} else if (moduleModeType == 0) { //No modes
					// BUILD MANUAL module Block
					currentBlock = clkTree.buildBlock(Block.MODULEtype, name, 0, associatedISwitches, associatedISwitchesClocks, associatedFSwitches, associatedFSwitchesClocks);
					// END build MANUAL module Block block
					name = "";
				}			
			
					
				}
			}
	}
	
	/**
	 * For each frequency_hz child, the block's active output frequency is set and its mode
	 * switched to ACTIVE, so with several such children the last one wins. Text that is not a
	 * plain integer sets the frequency to -1 through parseIntString. A clock source with no
	 * frequency_hz child has its mode left as it was built.
	 */
	private static void treatPrimaryNode(Node _primaryNode){
		/**This method parses the primary first sub-node of a clockSource block node (END)*/
		String frequency_hz = "";
		NodeList children = _primaryNode.getChildNodes();
        	
        
        if (children.getLength() != 0) {
        	
			for (int x=0; x < children.getLength(); x++) {
				
        		if(children.item(x).getNodeName().equals("frequency_hz")) {
        			frequency_hz = children.item(x).getTextContent();
        			((Block_ClockSource)currentBlock).setActiveOutputFrequency(parseIntString(frequency_hz));
         			((Block_ClockSource) currentBlock).setMode(Block_ClockSource.ACTIVE);     			
        		}
        		
        	}
        }
	
	}
	
	
	/**
	 * Gathers every selectableFrequency text in document order and loads them into the crystal's
	 * frequency list. The list is sized first with initializeFreqList and then filled by position,
	 * so three entries such as 19200000, 26000000 and 38400000 land at positions 0, 1 and 2.
	 * Unparsable text is stored as -1.
	 */
	private static void treatCrystalNode(Node _crystalNode) {
	/**This method parses the primary first sub-node of a crystal block node (END).*/
		String frequency_hz = "";
		String selectableFrequency = "";
		ArrayList frequencies = new ArrayList();
		int _pos = 0;
			
		NodeList children = _crystalNode.getChildNodes();
        	
        
                
        	if (children.getLength() != 0) {
        	
        		for (int x=0; x < children.getLength(); x++) {
        			if(children.item(x).getNodeName().equals("frequency_hz")) {
        				frequency_hz = children.item(x).getTextContent();
        			
        			} else if (children.item(x).getNodeName().equals("selectableFrequency")) {
        				selectableFrequency = children.item(x).getTextContent();
        				if (selectableFrequency != "") {
        					frequencies.add(selectableFrequency);
        					selectableFrequency = "";
        				}
        			}
        			
        		}
        	}
                	// With no selectableFrequency child the crystal's list is never initialised,
                	// so its size is only fixed once the final count is known.
                	if (frequencies.size() != 0) {
	        			frequencies.trimToSize();
	        			((Block_Crystal) currentBlock).initializeFreqList(frequencies.size());
	        			
		                for (Iterator itorFreq = frequencies.iterator(); itorFreq.hasNext();) {
		                    int Freq = parseIntString((String) itorFreq.next());
		                    ((Block_Crystal)currentBlock).addFrequency(Freq, _pos);
		                    _pos++;
                		}
	        		}
	}
	
	
	private static void treatPinNode(Node _pinNode) {
	/**This method parses the primary first sub-node of a pin block node (END).*/
		
		String referenceParentNode = "";
        	
		NodeList children = _pinNode.getChildNodes();
        	
        
                
        	if (children.getLength() != 0) {
        	
        		for (int x=0; x < children.getLength(); x++) {
        			if(children.item(x).getNodeName().equals("referenceParentNode")) {
        				referenceParentNode = children.item(x).getTextContent();
        			}
        		}
        	}
	}	
		
	
	private static void treatOscillatorNode(Node _oscillatorNode) {
			/**This method parses the primary first sub-node of a oscillator block node (END).*/
		String registerName = "";
		String bitfieldName = "";
			
		NodeList children = _oscillatorNode.getChildNodes();
                	
                
        if (children.getLength() != 0) {
        	
        		for (int x=0; x < children.getLength(); x++) {
        			if(children.item(x).getNodeName().equals("registerName")) {
        				registerName = children.item(x).getTextContent();
        			} else if (children.item(x).getNodeName().equals("bitfieldName")) {
        				bitfieldName = children.item(x).getTextContent();
        			}
        		}
        }
	}
	
	
	/**
	 * Configures a Block_DPLL from its child elements in document order. These set the factor
	 * bitfields for M and N, the allowed and selectable operating modes, the mode-select bitfield,
	 * the used output, per-factor value lists, and a frequency-select bitfield with its lookup
	 * table. Several locals (registerName, bitfieldName, mode, bitfieldValue, index) are shared by
	 * all child kinds and reset only after they are consumed. So a value left unused in one
	 * element carries into the next element that reads the same local.
	 */
	private static void treatDpllNode(Node _DPLLBlockNode) {
	/**This method parses the primary first sub-node of a DPLL block node (END)*/
		
		String limitMinM = "";
		String limitMaxM ="";
		String limitMinN ="";
		String limitMaxN ="";
		String mode ="";
		String registerName = "";
		String bitfieldName = "";
		String factorIndex = "";
		String referenceParentNode = "";
		String bypassParentNode = "";
		String usedOutput = "";
		int _pos = 0;
		// Factor slot chosen by the last factorIndex read. -1 means none, which holds back the
		// bitfield lookup in arrayOfFactor until a slot is known.
		int index = -1;
		
		// The -2 values in factorValuePosition and factorValue mark that the bit or the factor
		// value of the current pair has not been read yet; both are restored after each pair is
		// stored.
		int factorValuePosition = -2;
		// -1 is the not-read-yet marker for bitfieldValue and the LUT bounds. It matches the -1
		// that parseIntString returns for unreadable text, so an unreadable number behaves as if
		// it were absent.
		int bitfieldValue = -1;
		int minFreq = -1;
		int maxFreq = -1;
		String factorValue = "-2";
		
		
		NodeList children = _DPLLBlockNode.getChildNodes();
        	
        
                 for (int i = 0 ; i < children.getLength(); i++) {
                   	
                  if (children.item(i).getNodeName().equals("referenceParentNode")) {
                        	referenceParentNode = children.item(i).getTextContent();
                                	
                        }
                  else if (children.item(i).getNodeName().equals("bypassParentNode")) {
                	  bypassParentNode = children.item(i).getTextContent();
                  }
                  
                  
                  else if (children.item(i).getNodeName().equals("limitMinMaxM")) {
                                			// The register and bitfield pair is tested after every
                                			// child, so the lookup fires as soon as both names
                                			// have been read, in either order. A found bitfield is
                                			// attached to the M slot. A missing one is passed over
                                			// without a message, and the names are cleared either
                                			// way.
                                			NodeList limitMchildren = children.item(i).getChildNodes();
                                        	
                                                 
                                        	if (limitMchildren.getLength() != 0) {
                                        		for (int x=0; x< limitMchildren.getLength(); x++) {
                                        			if(limitMchildren.item(x).getNodeName().equals("min")) {
                                        				limitMinM = limitMchildren.item(x).getTextContent();
                                        			} else if (limitMchildren.item(x).getNodeName().equals("max")) {
                                        				limitMaxM = limitMchildren.item(x).getTextContent();
                                        			} else if (limitMchildren.item(x).getNodeName().equals("registerName")) {
                                        				registerName = limitMchildren.item(x).getTextContent();
                                        			} else if (limitMchildren.item(x).getNodeName().equals("bitfieldName")) {
                                        				bitfieldName = limitMchildren.item(x).getTextContent();
                                        			}
                                        			
                                        			if ((registerName != "") && (bitfieldName != "")) {
                                        				Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
                                        				if (bf != null) {
                                        					((Block_DPLL)currentBlock).associateBitfield(Block_DPLL.M, bf);
                                        				} 
                                        				registerName = "";
                                        				bitfieldName = "";
                                        			}
                                        		}
                                        	}
											
                  }
                  else if (children.item(i).getNodeName().equals("limitMinMaxN")) {
                        			// Same handling as limitMinMaxM, attaching to the N slot.
                        			NodeList limitNchildren = children.item(i).getChildNodes();
                                        	
                                                 
                                        	if (limitNchildren.getLength() != 0) {
                                        		for (int x=0; x< limitNchildren.getLength(); x++) {
                                        			if(limitNchildren.item(x).getNodeName().equals("min")) {
                                        				limitMinN = limitNchildren.item(x).getTextContent();
                                        			} else if (limitNchildren.item(x).getNodeName().equals("max")) {
                                        				limitMaxN = limitNchildren.item(x).getTextContent();
                                        			} else if (limitNchildren.item(x).getNodeName().equals("registerName")) {
                                        				registerName = limitNchildren.item(x).getTextContent();
                                        			} else if (limitNchildren.item(x).getNodeName().equals("bitfieldName")) {
                                        				bitfieldName = limitNchildren.item(x).getTextContent();
                                        			}
                                        			
                                        			if ((registerName != "") && (bitfieldName != "")) {
                                        				Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
                                        				if (bf != null) {
                                        					((Block_DPLL)currentBlock).associateBitfield(Block_DPLL.N, bf);
                                        				}    
                                        				registerName = "";
                                        				bitfieldName = "";
                                        			}
                                        		}
                                        	}
                                									
                }
                
                else if (children.item(i).getNodeName().equals("operatingModeAllowed")) {
                // Each element names one mode. Recognised names are passed to setAvaliableMode and
                // unknown text is ignored. The text stays in the shared mode local, so a later
                // opreatingModeSelectable element without its own mode child pairs its bitfield
                // value with this name.
                mode = children.item(i).getTextContent();
                	
                        		if (mode.equals("OFF")) { 
                                        ((Block_DPLL)currentBlock).setAvaliableMode(Block_DPLL.OFF); 
                                } else if (mode.equals("LOW_POWER_BYPASS")) { 
                                	((Block_DPLL)currentBlock).setAvaliableMode(Block_DPLL.LOW_POWER_BYPASS);
                                } else if (mode.equals("LOW_POWER_STOP")) { 
                                	((Block_DPLL)currentBlock).setAvaliableMode(Block_DPLL.LOW_POWER_STOP);
                                } else if (mode.equals("MN_BYPASS")) { 
                                	((Block_DPLL)currentBlock).setAvaliableMode(Block_DPLL.MN_BYPASS);
                                } else if (mode.equals("LOCKED")) { 
                                	((Block_DPLL)currentBlock).setAvaliableMode(Block_DPLL.LOCKED);
                                } else if (mode.equals("FAST_RELOCK_BYPASS")) { 
                                	((Block_DPLL)currentBlock).setAvaliableMode(Block_DPLL.FAST_RELOCK_BYPASS); 
                                }
                }
                
                else if (children.item(i).getNodeName().equals("bitfieldModes")) {
                	// Attaches the bitfield that selects the operating mode. As with the limits,
                	// the lookup fires once both names are read, and the names are reset
                	// afterwards.
                	NodeList bitfieldModeschildren = children.item(i).getChildNodes();
                    	
                    	if (bitfieldModeschildren.getLength() != 0) {
                    		for (int x=0; x < bitfieldModeschildren.getLength(); x++) {
                    			
                    			if(bitfieldModeschildren.item(x).getNodeName().equals("registerName")) {
                    				registerName = bitfieldModeschildren.item(x).getTextContent();
                    			} else if (bitfieldModeschildren.item(x).getNodeName().equals("bitfieldName")) {
                    				bitfieldName = bitfieldModeschildren.item(x).getTextContent();
                    			}
                    			if ((registerName != "") && (bitfieldName != "")) {
                    				Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
                    				if (bf != null) { 
                    					((Block_DPLL)currentBlock).associate_modeSelect_Bitfield(bf);      
                    				}
                    				registerName = "";
                    				bitfieldName = "";
                    			}	
                    			
                    		}
                    	} 
                }
                
                
		          else if (children.item(i).getNodeName().equals("opreatingModeSelectable")) {
		        	// Maps one bitfield value to one mode. Both children are read first and the
		        	// pair is applied after the loop; for example, bitfieldValue 7 with mode
		        	// LOCKED calls setSelectableMode(7, LOCKED). The pair is applied only when the
		        	// value is 0 or more and a mode was read. Both locals are cleared after that
		        	// even if the mode name was unknown, and left as they are otherwise.
		        	NodeList opModeSelectablechildren = children.item(i).getChildNodes();
		        	
		        
		        	if (opModeSelectablechildren.getLength() != 0) {
		        		
                                for (int x=0; x<opModeSelectablechildren.getLength(); x++) {
                 
                                        	if (opModeSelectablechildren.item(x).getNodeName().equals("bitfieldValue")) {
                                                        bitfieldValue = parseIntString(opModeSelectablechildren.item(x).getTextContent());
                                               
                                        
                                        	} else if (opModeSelectablechildren.item(x).getNodeName().equals("mode")) {
                                                	mode = opModeSelectablechildren.item(x).getTextContent();
                                        }
                                }         
                                
                                if(bitfieldValue > -1 && mode != "") {
                                     
                                        if (mode.equals("OFF")) {
                                                ((Block_DPLL)currentBlock).setSelectableMode(bitfieldValue, Block_DPLL.OFF);   
                                        } else if (mode.equals("LOW_POWER_BYPASS")) { 
                                                ((Block_DPLL)currentBlock).setSelectableMode(bitfieldValue, Block_DPLL.LOW_POWER_BYPASS);
                                        } else if (mode.equals("LOW_POWER_STOP")) { 
                                                ((Block_DPLL)currentBlock).setSelectableMode(bitfieldValue, Block_DPLL.LOW_POWER_STOP);
                                        } else if (mode.equals("MN_BYPASS")) { 
                                                ((Block_DPLL)currentBlock).setSelectableMode(bitfieldValue, Block_DPLL.MN_BYPASS);
                                        } else if (mode.equals("LOCKED")) { 
                                                ((Block_DPLL)currentBlock).setSelectableMode(bitfieldValue, Block_DPLL.LOCKED);
                                        } else if (mode.equals("FAST_RELOCK_BYPASS")) { 
                                                ((Block_DPLL)currentBlock).setSelectableMode(bitfieldValue, Block_DPLL.FAST_RELOCK_BYPASS); 
                                        }                                
                                        bitfieldValue = -1;
                                        mode = "";
                                }
		        	}
		          }
		          
                else if (children.item(i).getNodeName().equals("usedOutput")) {
                    	// The output index is passed as an int; unreadable text sets -1.
                    	usedOutput = children.item(i).getTextContent();
                    	((Block_DPLL)currentBlock).setUsedOutput(parseIntString(usedOutput));
                           
                } 
               
                
                else if (children.item(i).getNodeName().equals("arrayOfFactor")) {
                			// Describes one factor. factorIndex picks the slot (M, N, M2 to M6),
                			// registerName and bitfieldName give the bitfield behind it, and each
                			// bitAndFactorValue adds one allowed value. A new list is made for
                			// each element, and the slot's value list is only initialised when at
                			// least one value was collected.
                			ArrayList factorsAndPositions = new ArrayList();
                            NodeList arraychildren = children.item(i).getChildNodes();
                        	
                                 
                        	if (arraychildren.getLength() != 0) {
                        		for (int x=0; x< arraychildren.getLength(); x++) {
                        			
                        			if(arraychildren.item(x).getNodeName().equals("factorIndex")) {
                        				factorIndex = arraychildren.item(x).getTextContent();
                        				// Unrecognised text leaves index unchanged. That is -1,
                        				// unless an earlier arrayOfFactor set a slot without
                        				// collecting any values, in which case index still holds
                        				// that slot.
                        				if (factorIndex.equals("M")) {
                        					index = Block_DPLL.M;
                        				} else if (factorIndex.equals("N")) {
                        					index = Block_DPLL.N;
                        				} else if (factorIndex.equals("M2")) {
                        					index = Block_DPLL.M2;
                        				} else if (factorIndex.equals("M3")) {
                        					index = Block_DPLL.M3;
                        				} else if (factorIndex.equals("M4")) {
                        					index = Block_DPLL.M4;
                        				} else if (factorIndex.equals("M5")) {
                        					index = Block_DPLL.M5;
                        				} else if (factorIndex.equals("M6")) {
                   			 				index = Block_DPLL.M6;
                   				    	}
                        				
                        			} else if (arraychildren.item(x).getNodeName().equals("registerName")) {
                        				registerName = arraychildren.item(x).getTextContent();
                        			} else if (arraychildren.item(x).getNodeName().equals("bitfieldName")) {
                        				bitfieldName = arraychildren.item(x).getTextContent();
                        			} else if(arraychildren.item(x).getNodeName().equals("bitAndFactorValue")) {
                        				NodeList positionValuechildren = arraychildren.item(x).getChildNodes();
                        	        	
                                        if (positionValuechildren.getLength() != 0) {
                                        	for (int j=0; j<positionValuechildren.getLength(); j++) {
                                        		
                                        		if(positionValuechildren.item(j).getNodeName().equals("bit")) {
                                        			factorValuePosition = parseIntString(positionValuechildren.item(j).getTextContent());
                                        		} else if (positionValuechildren.item(j).getNodeName().equals("factorValue")) {
                                        			factorValue = positionValuechildren.item(j).getTextContent();
                                        		}
                                        		
                                        		// ArrayList.add(position, value) inserts at the
                                        		// given bit rather than appending, so each bit must
                                        		// lie within 0 and the current size. Bits 0, 1, 2 in
                                        		// order append. Bits 0, 1 then 0 put the third value
                                        		// first and shift the others. A first bit of 3
                                        		// throws IndexOutOfBoundsException, as does an
                                        		// unreadable bit that parses to -1, and the walk
                                        		// ends.
                                        		if (factorValue != "-2" && factorValuePosition != -2) {
	                                				
                                        			//Fill the array with the factor and its position. 
                                					
                                					factorsAndPositions.add(factorValuePosition, factorValue);
                                					factorValuePosition = -2;
                                					factorValue = "-2";
                                        		}
                                        		
                                        	}
                                        }
                                        
                        	        } 
                        			
                        			// The lookup waits until the slot is known as well as both
                        			// names, so factorIndex may appear before or after them. The
                        			// bitfield is attached to that factor slot.
                        			if ((registerName != "") && (bitfieldName != "") && (index != -1)) {
                        				Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
                        				if (bf != null) {
                        					((Block_DPLL)currentBlock).associateBitfield(index, bf);
                        				}
                        				registerName = "";
                        				bitfieldName = "";
                        			}
                    				
                                	}
                                
                        	}
                        	
	                        	// Values are parsed in list order and stored at positions 0
	                        	// upward, so addFactor receives the list position rather than the
	                        	// bit number. Afterwards index returns to -1, so the next
	                        	// arrayOfFactor needs its own factorIndex.
	                        	if (factorsAndPositions.size() != 0) {
	                        		
	                        			factorsAndPositions.trimToSize();
	                        			((Block_DPLL)currentBlock).initializeFactorsList(index, factorsAndPositions.size());
	                        			
	                        			_pos = 0;
	                        			for (Iterator itorvalue = factorsAndPositions.iterator(); itorvalue.hasNext();) {
	                        		        int value = parseIntString((String) itorvalue.next());
	                        		        ((Block_DPLL)currentBlock).addFactor(index, _pos, value);
	                        		        _pos++;
	                        			}
	                        			index = -1;
	                        		}
                                        
                }
                
                else if (children.item(i).getNodeName().equals("frequencySel")) {
                	// Keeps the frequency-select bitfield names in locals of its own and reads one
                	// row per frequenceSelLUT child. The bitfield is attached once all children of
                	// the element are read, so the last names in the element win.
                	NodeList frequencySelchildren = children.item(i).getChildNodes();
                   
                    	if (frequencySelchildren.getLength() != 0) {
                    		String freqSelRegisterName = "";
                			String freqSelBitfieldName = "";
                		
                    		for (int x=0; x<frequencySelchildren.getLength(); x++) {
                    			
                    			if(frequencySelchildren.item(x).getNodeName().equals("registerName")) {
                    				freqSelRegisterName = frequencySelchildren.item(x).getTextContent();   
                    			} else if (frequencySelchildren.item(x).getNodeName().equals("bitfieldName")) {
                    				freqSelBitfieldName = frequencySelchildren.item(x).getTextContent();
                    			} else if (frequencySelchildren.item(x).getNodeName().equals("frequenceSelLUT")) {
                    	            NodeList frequenceSelLUTchildren = frequencySelchildren.item(x).getChildNodes();
                    	            
                    	                if (frequenceSelLUTchildren.getLength() != 0) {
                    	                    for (int z=0; z<frequenceSelLUTchildren.getLength(); z++) {
                    	                            
                    	                            if(frequenceSelLUTchildren.item(z).getNodeName().equals("bitfieldValue")) {
                    	                            	bitfieldValue = parseIntString(frequenceSelLUTchildren.item(z).getTextContent());
                    	                    	
                    	                            } else if (frequenceSelLUTchildren.item(z).getNodeName().equals("minFreq")) {
                    	                            	minFreq = parseIntString(frequenceSelLUTchildren.item(z).getTextContent());
                    	                            	
                    	                            } else if (frequenceSelLUTchildren.item(z).getNodeName().equals("maxFreq")) {
                    	                            	maxFreq = parseIntString(frequenceSelLUTchildren.item(z).getTextContent());
                    	                            	
                    	                            }
                    	                    }         
                    	                    
                    	                    // A row is added only when bitfieldValue, minFreq and
                    	                    // maxFreq are all 0 or more, and the three are then
                    	                    // reset; for example, 2, 300000000 and 600000000 add
                    	                    // one row for value 2. If one value is missing or
                    	                    // unreadable, the others stay set and can pair with
                    	                    // values from the next row.
                    	                    if (bitfieldValue > -1 && maxFreq > -1 && minFreq > -1) {
                    	                    	((Block_DPLL)currentBlock).addFreqselValue(bitfieldValue, minFreq, maxFreq);
                    	                    	bitfieldValue = -1;
                    	                    	maxFreq = -1;
                    	                    	minFreq = -1;
                    	                    }
                    	                   
                    	                }
                    			} 
                    		}
                    		if ((freqSelRegisterName != "") && (freqSelBitfieldName != "")) {
                				Bitfield bf  = clkTree.getBitfield(freqSelRegisterName, freqSelBitfieldName);
                				if (bf != null) { 
                					((Block_DPLL)currentBlock).associateFreqselBitfield(bf);
                				}
                				registerName = "";
                				bitfieldName = "";
                			}	 
                    	}
                }
                
                
                     

                }
        }
	
	/************************************************************************************/
	/************************************************************************************/
	/************************************************************************************/
	private static void treatADpllLJNode(Node _ADPLLLJBlockNode) {
			/**This method parses the primary first sub-node of a A_DPLLLJ block node (END)*/
				
				String limitMinM = "";
				String limitMaxM ="";
				String limitMinN ="";
				String limitMaxN ="";
				String mode ="";
				String registerName = "";
				String bitfieldName = "";
				String factorIndex = "";
				String referenceParentNode = "";
				String bypassParentNode = "";
				String usedOutput = "";
				int _pos = 0;
				int index = -1;
				
				int factorValuePosition = -2;
				int bitfieldValue = -1;
				int minFreq = -1;
				int maxFreq = -1;
				String factorValue = "-2";
				
				
				// Configures a Block_ADPLLLJ with the child handling of treatDpllNode, including
				// the same shared-local rules. It has no frequencySel element. Instead, sddivSel
				// attaches an sddiv bitfield, and dcoSel carries a bitfield and a lookup table
				// that go to the block's frequency-select methods.
				NodeList children = _ADPLLLJBlockNode.getChildNodes();
		        	
		        
		                 for (int i = 0 ; i < children.getLength(); i++) {
		                   	
		                  if (children.item(i).getNodeName().equals("referenceParentNode")) {
		                        	referenceParentNode = children.item(i).getTextContent();
		                                	
		                        }
		                  else if (children.item(i).getNodeName().equals("bypassParentNode")) {
		                	  bypassParentNode = children.item(i).getTextContent();
		                  }
		                  
		                  
		                  else if (children.item(i).getNodeName().equals("limitMinMaxM")) {
		                                			// Same M-limit handling as in treatDpllNode, with
		                                			// the bitfield attached to the Block_ADPLLLJ M slot.
		                                			NodeList limitMchildren = children.item(i).getChildNodes();
		                                        	
		                                                 
		                                        	if (limitMchildren.getLength() != 0) {
		                                        		for (int x=0; x< limitMchildren.getLength(); x++) {
		                                        			if(limitMchildren.item(x).getNodeName().equals("min")) {
		                                        				limitMinM = limitMchildren.item(x).getTextContent();
		                                        			} else if (limitMchildren.item(x).getNodeName().equals("max")) {
		                                        				limitMaxM = limitMchildren.item(x).getTextContent();
		                                        			} else if (limitMchildren.item(x).getNodeName().equals("registerName")) {
		                                        				registerName = limitMchildren.item(x).getTextContent();
		                                        			} else if (limitMchildren.item(x).getNodeName().equals("bitfieldName")) {
		                                        				bitfieldName = limitMchildren.item(x).getTextContent();
		                                        			}
		                                        			
		                                        			if ((registerName != "") && (bitfieldName != "")) {
		                                        				Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
		                                        				if (bf != null) {
		                                        					((Block_ADPLLLJ)currentBlock).associateBitfield(Block_ADPLLLJ.M, bf);
		                                        					
		                                        				} 
		                                        				registerName = "";
		                                        				bitfieldName = "";
		                                        			}
		                                        		}
		                                        	}
													
		                  }
		                  else if (children.item(i).getNodeName().equals("limitMinMaxN")) {
		                        			NodeList limitNchildren = children.item(i).getChildNodes();
		                                        	
		                                                 
		                                        	if (limitNchildren.getLength() != 0) {
		                                        		for (int x=0; x< limitNchildren.getLength(); x++) {
		                                        			if(limitNchildren.item(x).getNodeName().equals("min")) {
		                                        				limitMinN = limitNchildren.item(x).getTextContent();
		                                        			} else if (limitNchildren.item(x).getNodeName().equals("max")) {
		                                        				limitMaxN = limitNchildren.item(x).getTextContent();
		                                        			} else if (limitNchildren.item(x).getNodeName().equals("registerName")) {
		                                        				registerName = limitNchildren.item(x).getTextContent();
		                                        			} else if (limitNchildren.item(x).getNodeName().equals("bitfieldName")) {
		                                        				bitfieldName = limitNchildren.item(x).getTextContent();
		                                        			}
		                                        			
		                                        			if ((registerName != "") && (bitfieldName != "")) {
		                                        				Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
		                                        				if (bf != null) {
		                                        					((Block_ADPLLLJ)currentBlock).associateBitfield(Block_ADPLLLJ.N, bf);
		                                        					
		                                        				}    
		                                        				registerName = "";
		                                        				bitfieldName = "";
		                                        			}
		                                        		}
		                                        	}
		                                        									
		                }
		                
		                else if (children.item(i).getNodeName().equals("operatingModeAllowed")) {
		                // Same mode names as in treatDpllNode, mapped onto the Block_ADPLLLJ
		                // constants. Unknown text adds nothing but still stays in the shared mode
		                // local.
		                mode = children.item(i).getTextContent();
		                	
		                        		if (mode.equals("OFF")) { 
		                                        ((Block_ADPLLLJ)currentBlock).setAvaliableMode(Block_ADPLLLJ.OFF); 
		                                } else if (mode.equals("LOW_POWER_BYPASS")) { 
		                                	((Block_ADPLLLJ)currentBlock).setAvaliableMode(Block_ADPLLLJ.LOW_POWER_BYPASS);
		                                } else if (mode.equals("LOW_POWER_STOP")) { 
		                                	((Block_ADPLLLJ)currentBlock).setAvaliableMode(Block_ADPLLLJ.LOW_POWER_STOP);
		                                } else if (mode.equals("MN_BYPASS")) { 
		                                	((Block_ADPLLLJ)currentBlock).setAvaliableMode(Block_ADPLLLJ.MN_BYPASS);
		                                } else if (mode.equals("LOCKED")) { 
		                                	((Block_ADPLLLJ)currentBlock).setAvaliableMode(Block_ADPLLLJ.LOCKED);
		                                } else if (mode.equals("FAST_RELOCK_BYPASS")) { 
		                                	((Block_ADPLLLJ)currentBlock).setAvaliableMode(Block_ADPLLLJ.FAST_RELOCK_BYPASS); 
		                                }
		                }
		                
		                else if (children.item(i).getNodeName().equals("bitfieldModes")) {
		                	NodeList bitfieldModeschildren = children.item(i).getChildNodes();
		                    	
		                    	if (bitfieldModeschildren.getLength() != 0) {
		                    		for (int x=0; x < bitfieldModeschildren.getLength(); x++) {
		                    			
		                    			if(bitfieldModeschildren.item(x).getNodeName().equals("registerName")) {
		                    				registerName = bitfieldModeschildren.item(x).getTextContent();
		                    			} else if (bitfieldModeschildren.item(x).getNodeName().equals("bitfieldName")) {
		                    				bitfieldName = bitfieldModeschildren.item(x).getTextContent();
		                    			}
		                    			if ((registerName != "") && (bitfieldName != "")) {
		                    				Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
		                    				if (bf != null) { 
		                    					((Block_ADPLLLJ)currentBlock).associate_modeSelect_Bitfield(bf);      
		                    					
		                    				}
		                    				registerName = "";
		                    				bitfieldName = "";
		                    			}	 
		                    		}
		                    	} 
		                }
		                
		                
				          else if (children.item(i).getNodeName().equals("opreatingModeSelectable")) {
				        	// Value-to-mode pairs are applied after the element is read, with the
				        	// same reset rule as in treatDpllNode.
				        	NodeList opModeSelectablechildren = children.item(i).getChildNodes();
				        	
				        
				        	if (opModeSelectablechildren.getLength() != 0) {
				        		
		                                for (int x=0; x<opModeSelectablechildren.getLength(); x++) {
		                 
		                                        	if (opModeSelectablechildren.item(x).getNodeName().equals("bitfieldValue")) {
		                                                        bitfieldValue = parseIntString(opModeSelectablechildren.item(x).getTextContent());
		                                               
		                                        
		                                        	} else if (opModeSelectablechildren.item(x).getNodeName().equals("mode")) {
		                                                	mode = opModeSelectablechildren.item(x).getTextContent();
		                                        }
		                                }         
		                                
		                                if(bitfieldValue > -1 && mode != "") {
		                                     
		                                        if (mode.equals("OFF")) {
		                                                ((Block_ADPLLLJ)currentBlock).setSelectableMode(bitfieldValue, Block_ADPLLLJ.OFF);   
		                                        } else if (mode.equals("LOW_POWER_BYPASS")) { 
		                                                ((Block_ADPLLLJ)currentBlock).setSelectableMode(bitfieldValue, Block_ADPLLLJ.LOW_POWER_BYPASS);
		                                        } else if (mode.equals("LOW_POWER_STOP")) { 
		                                                ((Block_ADPLLLJ)currentBlock).setSelectableMode(bitfieldValue, Block_ADPLLLJ.LOW_POWER_STOP);
		                                        } else if (mode.equals("MN_BYPASS")) { 
		                                                ((Block_ADPLLLJ)currentBlock).setSelectableMode(bitfieldValue, Block_ADPLLLJ.MN_BYPASS);
		                                        } else if (mode.equals("LOCKED")) { 
		                                                ((Block_ADPLLLJ)currentBlock).setSelectableMode(bitfieldValue, Block_ADPLLLJ.LOCKED);
		                                        } else if (mode.equals("FAST_RELOCK_BYPASS")) { 
		                                                ((Block_ADPLLLJ)currentBlock).setSelectableMode(bitfieldValue, Block_ADPLLLJ.FAST_RELOCK_BYPASS); 
		                                        }                                
		                                        bitfieldValue = -1;
		                                        mode = "";
		                                }
				        	}
				          }
				          
		                else if (children.item(i).getNodeName().equals("usedOutput")) {
		                    	usedOutput = children.item(i).getTextContent();
		                    	((Block_ADPLLLJ)currentBlock).setUsedOutput(parseIntString(usedOutput));
		                           
		                } 
		               
		                
		                else if (children.item(i).getNodeName().equals("arrayOfFactor")) {
		                			// Factor slots here stop at M6. Each element builds its own
		                			// value list for the slot named by factorIndex.
		                			ArrayList factorsAndPositions = new ArrayList();
		                            NodeList arraychildren = children.item(i).getChildNodes();
		                        	
		                                 
		                        	if (arraychildren.getLength() != 0) {
		                        		for (int x=0; x< arraychildren.getLength(); x++) {
		                        			
		                        			if(arraychildren.item(x).getNodeName().equals("factorIndex")) {
		                        				factorIndex = arraychildren.item(x).getTextContent();
		                        				if (factorIndex.equals("M")) {
		                        					index = Block_ADPLLLJ.M;
		                        				} else if (factorIndex.equals("N")) {
		                        					index = Block_ADPLLLJ.N;
		                        				} else if (factorIndex.equals("M2")) {
		                        					index = Block_ADPLLLJ.M2;
		                        				} else if (factorIndex.equals("M3")) {
		                        					index = Block_ADPLLLJ.M3;
		                        				} else if (factorIndex.equals("M4")) {
		                        					index = Block_ADPLLLJ.M4;
		                        				} else if (factorIndex.equals("M5")) {
		                        					index = Block_ADPLLLJ.M5;
		                        				} else if (factorIndex.equals("M6")) {
		                   			 				index = Block_ADPLLLJ.M6;
		                   				    	}
		                        				
		                        			} else if (arraychildren.item(x).getNodeName().equals("registerName")) {
		                        				registerName = arraychildren.item(x).getTextContent();
		                        			} else if (arraychildren.item(x).getNodeName().equals("bitfieldName")) {
		                        				bitfieldName = arraychildren.item(x).getTextContent();
		                        			} else if(arraychildren.item(x).getNodeName().equals("bitAndFactorValue")) {
		                        				NodeList positionValuechildren = arraychildren.item(x).getChildNodes();
		                        	        	
		                                        if (positionValuechildren.getLength() != 0) {
		                                        	for (int j=0; j<positionValuechildren.getLength(); j++) {
		                                        		
		                                        		if(positionValuechildren.item(j).getNodeName().equals("bit")) {
		                                        			factorValuePosition = parseIntString(positionValuechildren.item(j).getTextContent());
		                                        		} else if (positionValuechildren.item(j).getNodeName().equals("factorValue")) {
		                                        			factorValue = positionValuechildren.item(j).getTextContent();
		                                        		}
		                                        		
		                                        		// Inserting at the bit position means each bit must
		                                        		// stay within the current list size, as in
		                                        		// treatDpllNode.
		                                        		if (factorValue != "-2" && factorValuePosition != -2) {
			                                				
		                                        			//Fill the array with the factor and its position. 
		                                					
		                                					factorsAndPositions.add(factorValuePosition, factorValue);
		                                					factorValuePosition = -2;
		                                					factorValue = "-2";
		                                        		}
		                                        		
		                                        	}
		                                        }
		                                        
		                        	        } 
		                        			
		                        			if ((registerName != "") && (bitfieldName != "") && (index != -1)) {
		                        				Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
		                        				if (bf != null) {
		                        					((Block_ADPLLLJ)currentBlock).associateBitfield(index, bf);
		                        					
		                        				}
		                        				registerName = "";
		                        				bitfieldName = "";
		                        			}
		                    				
		                                	}
		                                
		                        	}
		                        	
			                        	if (factorsAndPositions.size() != 0) {
			                        		
			                        			factorsAndPositions.trimToSize();
			                        			((Block_ADPLLLJ)currentBlock).initializeFactorsList(index, factorsAndPositions.size());
			                        			
			                        			_pos = 0;
			                        			for (Iterator itorvalue = factorsAndPositions.iterator(); itorvalue.hasNext();) {
			                        		        int value = parseIntString((String) itorvalue.next());
			                        		        ((Block_ADPLLLJ)currentBlock).addFactor(index, _pos, value);
			                        		        _pos++;
			                        			}
			                        			index = -1;
			                        		}
		                                        
		                }
		                else if (children.item(i).getNodeName().equals("sddivSel")) {
		                	// The names are read in full, then looked up once after the loop, so
		                	// the last registerName and bitfieldName in the element win. Unlike
		                	// most sections, a missing bitfield is reported on standard output
		                	// instead of being passed over without a message.
		                	NodeList sddivSelchildren = children.item(i).getChildNodes();
		                   
		                    	if (sddivSelchildren.getLength() != 0) {
		                    		String sddivSelRegisterName = "";
		                			String sddivSelBitfieldName = "";
		                		
		                    		for (int x=0; x<sddivSelchildren.getLength(); x++) {
		                    			
		                    			if(sddivSelchildren.item(x).getNodeName().equals("registerName")) {
		                    				sddivSelRegisterName = sddivSelchildren.item(x).getTextContent();   
		                    			} else if (sddivSelchildren.item(x).getNodeName().equals("bitfieldName")) {
		                    				sddivSelBitfieldName = sddivSelchildren.item(x).getTextContent();
		                    			} 
		                    		}
		                    		if ((sddivSelRegisterName != "") && (sddivSelBitfieldName != "")) {
		                				Bitfield bf  = clkTree.getBitfield(sddivSelRegisterName, sddivSelBitfieldName);
		                				if (bf != null) { 
		                					((Block_ADPLLLJ)currentBlock).associateSddivBitfield(bf);
		                				}else
		                				{
		                					System.out.println("REGISTER: " + sddivSelRegisterName + " BITFIELD: " + sddivSelBitfieldName + " canno be created. Model and Bitwise not same!");
		                				}
		                				
		                				registerName = "";
		                				bitfieldName = "";		                				
		                			}
		                			
		                    	}
		                }
		                
		                else if (children.item(i).getNodeName().equals("dcoSel")) {
		                	// Same shape as frequencySel in treatDpllNode. The lookup-table rows
		                	// go to addFreqselValue and the bitfield to associateFreqselBitfield,
		                	// so for this block kind the dcoSel element fills the frequency-select
		                	// data.
		                	NodeList frequencySelchildren = children.item(i).getChildNodes();
		                   
		                    	if (frequencySelchildren.getLength() != 0) {
		                    		String freqSelRegisterName = "";
		                			String freqSelBitfieldName = "";
		                		
		                    		for (int x=0; x<frequencySelchildren.getLength(); x++) {
		                    			
		                    			if(frequencySelchildren.item(x).getNodeName().equals("registerName")) {
		                    				freqSelRegisterName = frequencySelchildren.item(x).getTextContent();   
		                    			} else if (frequencySelchildren.item(x).getNodeName().equals("bitfieldName")) {
		                    				freqSelBitfieldName = frequencySelchildren.item(x).getTextContent();
		                    			} else if (frequencySelchildren.item(x).getNodeName().equals("frequenceSelLUT")) {
		                    	            NodeList frequenceSelLUTchildren = frequencySelchildren.item(x).getChildNodes();
		                    	            
		                    	                if (frequenceSelLUTchildren.getLength() != 0) {
		                    	                    for (int z=0; z<frequenceSelLUTchildren.getLength(); z++) {
		                    	                            
		                    	                            if(frequenceSelLUTchildren.item(z).getNodeName().equals("bitfieldValue")) {
		                    	                            	bitfieldValue = parseIntString(frequenceSelLUTchildren.item(z).getTextContent());
		                    	                    	
		                    	                            } else if (frequenceSelLUTchildren.item(z).getNodeName().equals("minFreq")) {
		                    	                            	minFreq = parseIntString(frequenceSelLUTchildren.item(z).getTextContent());
		                    	                            	
		                    	                            } else if (frequenceSelLUTchildren.item(z).getNodeName().equals("maxFreq")) {
		                    	                            	maxFreq = parseIntString(frequenceSelLUTchildren.item(z).getTextContent());
		                    	                            	
		                    	                            }
		                    	                    }         
		                    	                    
		                    	                    if (bitfieldValue > -1 && maxFreq > -1 && minFreq > -1) {
		                    	                    	((Block_ADPLLLJ)currentBlock).addFreqselValue(bitfieldValue, minFreq, maxFreq);
		                    	                    	bitfieldValue = -1;
		                    	                    	maxFreq = -1;
		                    	                    	minFreq = -1;
		                    	                    }
		                    	                   
		                    	                }
		                    			} 
		                    		}
		                    		if ((freqSelRegisterName != "") && (freqSelBitfieldName != "")) {
		                				Bitfield bf  = clkTree.getBitfield(freqSelRegisterName, freqSelBitfieldName);
		                				if (bf != null) { 
		                					((Block_ADPLLLJ)currentBlock).associateFreqselBitfield(bf);
		                				}
		                				registerName = "";
		                				bitfieldName = "";
		                			}	 
		                    	}
		                }
		                
		                
		                     

		                }
		        }
	/************************************************************************************/	
	/************************************************************************************/		
	/************************************************************************************/
	private static void treatDpllOmap4TypeANode(Node _DPLL_OMAP4_TYPEA_BlockNode) {
		/**This method parses the primary first sub-node of a DPLL block node (END)*/
			
			String limitMinM = "";
			String limitMaxM ="";
			String limitMinN ="";
			String limitMaxN ="";
			String mode ="";
			String registerName = "";
			String bitfieldName = "";
			String factorIndex = "";
			String referenceParentNode = "";
			String bypassParentNode = "";
			String usedOutput = "";
			String usedInput = "";
			int _pos = 0;
			int index = -1;
			
			int factorValuePosition = -2;
			int bitfieldValue = -1;
			int minFreq = -1;
			int maxFreq = -1;
			String factorValue = "-2";
			
			
			// Configures a Block_DPLL_OMAP4_TYPEA with the child set of treatDpllNode minus
			// frequencySel. It adds usedInput, an M7 factor slot, and three extra bitfield links
			// (fourxen, mtwoclksel, mthreeclksel). The shared-local rules of treatDpllNode hold
			// here too, and each extra link is attached once both of its names have been read.
			NodeList children = _DPLL_OMAP4_TYPEA_BlockNode.getChildNodes();
	        	
	        
	                 for (int i = 0 ; i < children.getLength(); i++) {
	                   	
	                  if (children.item(i).getNodeName().equals("referenceParentNode")) {
	                        	referenceParentNode = children.item(i).getTextContent();
	                                	
	                        }
	                  else if (children.item(i).getNodeName().equals("bypassParentNode")) {
	                	  bypassParentNode = children.item(i).getTextContent();
	                  }
	                  
	                  
	                  else if (children.item(i).getNodeName().equals("limitMinMaxM")) {
	                                			NodeList limitMchildren = children.item(i).getChildNodes();
	                                        	
	                                                 
	                                        	if (limitMchildren.getLength() != 0) {
	                                        		for (int x=0; x< limitMchildren.getLength(); x++) {
	                                        			if(limitMchildren.item(x).getNodeName().equals("min")) {
	                                        				limitMinM = limitMchildren.item(x).getTextContent();
	                                        			} else if (limitMchildren.item(x).getNodeName().equals("max")) {
	                                        				limitMaxM = limitMchildren.item(x).getTextContent();
	                                        			} else if (limitMchildren.item(x).getNodeName().equals("registerName")) {
	                                        				registerName = limitMchildren.item(x).getTextContent();
	                                        			} else if (limitMchildren.item(x).getNodeName().equals("bitfieldName")) {
	                                        				bitfieldName = limitMchildren.item(x).getTextContent();
	                                        			}
	                                        			
	                                        			if ((registerName != "") && (bitfieldName != "")) {
	                                        				Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
	                                        				if (bf != null) {
	                                        					((Block_DPLL_OMAP4_TYPEA)currentBlock).associateBitfield(Block_DPLL_OMAP4_TYPEA.M, bf);
	                                        					
	                                        				} 
	                                        				registerName = "";
	                                        				bitfieldName = "";
	                                        			}
	                                        		}
	                                        	}
												
	                  }
	                  else if (children.item(i).getNodeName().equals("limitMinMaxN")) {
	                        			NodeList limitNchildren = children.item(i).getChildNodes();
	                                        	
	                                                 
	                                        	if (limitNchildren.getLength() != 0) {
	                                        		for (int x=0; x< limitNchildren.getLength(); x++) {
	                                        			if(limitNchildren.item(x).getNodeName().equals("min")) {
	                                        				limitMinN = limitNchildren.item(x).getTextContent();
	                                        			} else if (limitNchildren.item(x).getNodeName().equals("max")) {
	                                        				limitMaxN = limitNchildren.item(x).getTextContent();
	                                        			} else if (limitNchildren.item(x).getNodeName().equals("registerName")) {
	                                        				registerName = limitNchildren.item(x).getTextContent();
	                                        			} else if (limitNchildren.item(x).getNodeName().equals("bitfieldName")) {
	                                        				bitfieldName = limitNchildren.item(x).getTextContent();
	                                        			}
	                                        			
	                                        			if ((registerName != "") && (bitfieldName != "")) {
	                                        				Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
	                                        				if (bf != null) {
	                                        					((Block_DPLL_OMAP4_TYPEA)currentBlock).associateBitfield(Block_DPLL_OMAP4_TYPEA.N, bf);
	                                        					
	                                        				}    
	                                        				registerName = "";
	                                        				bitfieldName = "";
	                                        			}
	                                        		}
	                                        	}
	                                        									
	                }
	                
	                else if (children.item(i).getNodeName().equals("operatingModeAllowed")) {
	                mode = children.item(i).getTextContent();
	                	
	                        		if (mode.equals("OFF")) { 
	                                        ((Block_DPLL_OMAP4_TYPEA)currentBlock).setAvaliableMode(Block_DPLL_OMAP4_TYPEA.OFF); 
	                                } else if (mode.equals("LOW_POWER_BYPASS")) { 
	                                	((Block_DPLL_OMAP4_TYPEA)currentBlock).setAvaliableMode(Block_DPLL_OMAP4_TYPEA.LOW_POWER_BYPASS);
	                                } else if (mode.equals("LOW_POWER_STOP")) { 
	                                	((Block_DPLL_OMAP4_TYPEA)currentBlock).setAvaliableMode(Block_DPLL_OMAP4_TYPEA.LOW_POWER_STOP);
	                                } else if (mode.equals("MN_BYPASS")) { 
	                                	((Block_DPLL_OMAP4_TYPEA)currentBlock).setAvaliableMode(Block_DPLL_OMAP4_TYPEA.MN_BYPASS);
	                                } else if (mode.equals("LOCKED")) { 
	                                	((Block_DPLL_OMAP4_TYPEA)currentBlock).setAvaliableMode(Block_DPLL_OMAP4_TYPEA.LOCKED);
	                                } else if (mode.equals("FAST_RELOCK_BYPASS")) { 
	                                	((Block_DPLL_OMAP4_TYPEA)currentBlock).setAvaliableMode(Block_DPLL_OMAP4_TYPEA.FAST_RELOCK_BYPASS); 
	                                }
	                }
	                
	                else if (children.item(i).getNodeName().equals("bitfieldModes")) {
	                	NodeList bitfieldModeschildren = children.item(i).getChildNodes();
	                    	
	                    	if (bitfieldModeschildren.getLength() != 0) {
	                    		for (int x=0; x < bitfieldModeschildren.getLength(); x++) {
	                    			
	                    			if(bitfieldModeschildren.item(x).getNodeName().equals("registerName")) {
	                    				registerName = bitfieldModeschildren.item(x).getTextContent();
	                    			} else if (bitfieldModeschildren.item(x).getNodeName().equals("bitfieldName")) {
	                    				bitfieldName = bitfieldModeschildren.item(x).getTextContent();
	                    			}
	                    			if ((registerName != "") && (bitfieldName != "")) {
	                    				Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
	                    				if (bf != null) { 
	                    					((Block_DPLL_OMAP4_TYPEA)currentBlock).associate_modeSelect_Bitfield(bf);      
	                    					
	                    				}
	                    				registerName = "";
	                    				bitfieldName = "";
	                    			}	 
	                    		}
	                    	} 
	                }
	                
	                
			          else if (children.item(i).getNodeName().equals("opreatingModeSelectable")) {
			        	NodeList opModeSelectablechildren = children.item(i).getChildNodes();
			        	
			        
			        	if (opModeSelectablechildren.getLength() != 0) {
			        		
	                                for (int x=0; x<opModeSelectablechildren.getLength(); x++) {
	                 
	                                        	if (opModeSelectablechildren.item(x).getNodeName().equals("bitfieldValue")) {
	                                                        bitfieldValue = parseIntString(opModeSelectablechildren.item(x).getTextContent());
	                                               
	                                        
	                                        	} else if (opModeSelectablechildren.item(x).getNodeName().equals("mode")) {
	                                                	mode = opModeSelectablechildren.item(x).getTextContent();
	                                        }
	                                }         
	                                
	                                if(bitfieldValue > -1 && mode != "") {
	                                     
	                                        if (mode.equals("OFF")) {
	                                                ((Block_DPLL_OMAP4_TYPEA)currentBlock).setSelectableMode(bitfieldValue, Block_DPLL_OMAP4_TYPEA.OFF);   
	                                        } else if (mode.equals("LOW_POWER_BYPASS")) { 
	                                                ((Block_DPLL_OMAP4_TYPEA)currentBlock).setSelectableMode(bitfieldValue, Block_DPLL_OMAP4_TYPEA.LOW_POWER_BYPASS);
	                                        } else if (mode.equals("LOW_POWER_STOP")) { 
	                                                ((Block_DPLL_OMAP4_TYPEA)currentBlock).setSelectableMode(bitfieldValue, Block_DPLL_OMAP4_TYPEA.LOW_POWER_STOP);
	                                        } else if (mode.equals("MN_BYPASS")) { 
	                                                ((Block_DPLL_OMAP4_TYPEA)currentBlock).setSelectableMode(bitfieldValue, Block_DPLL_OMAP4_TYPEA.MN_BYPASS);
	                                        } else if (mode.equals("LOCKED")) { 
	                                                ((Block_DPLL_OMAP4_TYPEA)currentBlock).setSelectableMode(bitfieldValue, Block_DPLL_OMAP4_TYPEA.LOCKED);
	                                        } else if (mode.equals("FAST_RELOCK_BYPASS")) { 
	                                                ((Block_DPLL_OMAP4_TYPEA)currentBlock).setSelectableMode(bitfieldValue, Block_DPLL_OMAP4_TYPEA.FAST_RELOCK_BYPASS); 
	                                        }                                
	                                        bitfieldValue = -1;
	                                        mode = "";
	                                }
			        	}
			          }
			          
	                else if (children.item(i).getNodeName().equals("usedOutput")) {
	                    	usedOutput = children.item(i).getTextContent();
	                    	((Block_DPLL_OMAP4_TYPEA)currentBlock).setUsedOutput(parseIntString(usedOutput));
	                           
	                }
	                
	                else if (children.item(i).getNodeName().equals("usedInput")) {
                    	// The input index is passed through parseIntString, so unreadable text
                    	// sets -1.
                    	usedInput = children.item(i).getTextContent();
                    	((Block_DPLL_OMAP4_TYPEA)currentBlock).setUsedInput(parseIntString(usedInput));
                           
                }
	               
	                
	                else if (children.item(i).getNodeName().equals("arrayOfFactor")) {
	                			ArrayList factorsAndPositions = new ArrayList();
	                            NodeList arraychildren = children.item(i).getChildNodes();
	                        	
	                                 
	                        	if (arraychildren.getLength() != 0) {
	                        		for (int x=0; x< arraychildren.getLength(); x++) {
	                        			
	                        			if(arraychildren.item(x).getNodeName().equals("factorIndex")) {
	                        				factorIndex = arraychildren.item(x).getTextContent();
	                        				if (factorIndex.equals("M")) {
	                        					index = Block_DPLL_OMAP4_TYPEA.M;
	                        				} else if (factorIndex.equals("N")) {
	                        					index = Block_DPLL_OMAP4_TYPEA.N;
	                        				} else if (factorIndex.equals("M2")) {
	                        					index = Block_DPLL_OMAP4_TYPEA.M2;
	                        				} else if (factorIndex.equals("M3")) {
	                        					index = Block_DPLL_OMAP4_TYPEA.M3;
	                        				} else if (factorIndex.equals("M4")) {
	                        					index = Block_DPLL_OMAP4_TYPEA.M4;
	                        				} else if (factorIndex.equals("M5")) {
	                        					index = Block_DPLL_OMAP4_TYPEA.M5;
	                        				} else if (factorIndex.equals("M6")) {
	                   			 				index = Block_DPLL_OMAP4_TYPEA.M6;
	                   				    	} else if (factorIndex.equals("M7")) {
	                   				    		// M7 exists only in the two OMAP4 parsers. In the
	                   				    		// DPLL and ADPLLLJ parsers an M7 factorIndex leaves
	                   				    		// the slot unchanged.
	                   				    		index = Block_DPLL_OMAP4_TYPEA.M7;
	                   				    	}
	                        				
	                        			} else if (arraychildren.item(x).getNodeName().equals("registerName")) {
	                        				registerName = arraychildren.item(x).getTextContent();
	                        			} else if (arraychildren.item(x).getNodeName().equals("bitfieldName")) {
	                        				bitfieldName = arraychildren.item(x).getTextContent();
	                        			} else if(arraychildren.item(x).getNodeName().equals("bitAndFactorValue")) {
	                        				NodeList positionValuechildren = arraychildren.item(x).getChildNodes();
	                        	        	
	                                        if (positionValuechildren.getLength() != 0) {
	                                        	for (int j=0; j<positionValuechildren.getLength(); j++) {
	                                        		
	                                        		if(positionValuechildren.item(j).getNodeName().equals("bit")) {
	                                        			factorValuePosition = parseIntString(positionValuechildren.item(j).getTextContent());
	                                        		} else if (positionValuechildren.item(j).getNodeName().equals("factorValue")) {
	                                        			factorValue = positionValuechildren.item(j).getTextContent();
	                                        		}
	                                        		
	                                        		if (factorValue != "-2" && factorValuePosition != -2) {
		                                				
	                                        			//Fill the array with the factor and its position. 
	                                					
	                                					factorsAndPositions.add(factorValuePosition, factorValue);
	                                					factorValuePosition = -2;
	                                					factorValue = "-2";
	                                        		}
	                                        		
	                                        	}
	                                        }
	                                        
	                        	        } 
	                        			
	                        			if ((registerName != "") && (bitfieldName != "") && (index != -1)) {
	                        				Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
	                        				if (bf != null) {
	                        					((Block_DPLL_OMAP4_TYPEA)currentBlock).associateBitfield(index, bf);
	                        					
	                        				}
	                        				registerName = "";
	                        				bitfieldName = "";
	                        			}
	                    				
	                                	}
	                                
	                        	}
	                        	
		                        	if (factorsAndPositions.size() != 0) {
		                        		
		                        			factorsAndPositions.trimToSize();
		                        			((Block_DPLL_OMAP4_TYPEA)currentBlock).initializeFactorsList(index, factorsAndPositions.size());
		                        			
		                        			_pos = 0;
		                        			for (Iterator itorvalue = factorsAndPositions.iterator(); itorvalue.hasNext();) {
		                        		        int value = parseIntString((String) itorvalue.next());
		                        		        ((Block_DPLL_OMAP4_TYPEA)currentBlock).addFactor(index, _pos, value);
		                        		        _pos++;
		                        			}
		                        			index = -1;
		                        		}
	                                        
	                }
	                
	                else if (children.item(i).getNodeName().equals("fourxen")) {
	                	// Attaches the fourxen bitfield. As elsewhere, the shared registerName and
	                	// bitfieldName are cleared after each lookup, whether or not it found
	                	// anything.
	                	NodeList arraychildren = children.item(i).getChildNodes();

                        if (arraychildren.getLength() != 0) {
						
                        	for (int x=0; x< arraychildren.getLength(); x++) {
								
                        		if(arraychildren.item(x).getNodeName().equals("registerName")) {
								
                        			registerName = arraychildren.item(x).getTextContent();
                        		} else if (arraychildren.item(x).getNodeName().equals("bitfieldName")) {
							
                        			bitfieldName = arraychildren.item(x).getTextContent();	
                        		} 
								
                        		if ((registerName != "") && (bitfieldName != "")) {
							
                        			Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
									if (bf != null) {
									
										((Block_DPLL_OMAP4_TYPEA)currentBlock).associate_fourxen_Bitfield(bf);
									} 
								
									registerName = "";
									bitfieldName = "";
								}
                        	}
                        }
	                }
	                else if (children.item(i).getNodeName().equals("mtwoclksel")) {
	                	
	                	// mtwoclksel and mthreeclksel follow the fourxen pattern and differ only
	                	// in the associate method called.
	                	NodeList arraychildren2 = children.item(i).getChildNodes();

                       if (arraychildren2.getLength() != 0) {
						
                    	   for (int x=0; x< arraychildren2.getLength(); x++) {
								
                    		   if(arraychildren2.item(x).getNodeName().equals("registerName")) {
								
                    			   registerName = arraychildren2.item(x).getTextContent();
                    		   } else if (arraychildren2.item(x).getNodeName().equals("bitfieldName")) {
	
                    			   bitfieldName = arraychildren2.item(x).getTextContent();	
                    		   } 
								
                    		   if ((registerName != "") && (bitfieldName != "")) {
								
                    			   Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
                    			   if (bf != null) {
									
                    				   ((Block_DPLL_OMAP4_TYPEA)currentBlock).associate_m2clksel_Bitfield(bf);
                    			   } 
								
                    			   registerName = "";
                    			   bitfieldName = "";
                    		   }
                    	   }
                       }
	                }
	                else if (children.item(i).getNodeName().equals("mthreeclksel")) {
	                	
	                	NodeList arraychildren2 = children.item(i).getChildNodes();

                       if (arraychildren2.getLength() != 0) {
						
                    	   for (int x=0; x< arraychildren2.getLength(); x++) {
								
                    		   if(arraychildren2.item(x).getNodeName().equals("registerName")) {
							
                    			   registerName = arraychildren2.item(x).getTextContent();
                    		   } else if (arraychildren2.item(x).getNodeName().equals("bitfieldName")) {
								
                    			   bitfieldName = arraychildren2.item(x).getTextContent();	
                    		   } 
								
                    		   if ((registerName != "") && (bitfieldName != "")) {
								
                    			   Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
                    			   if (bf != null) {
									
                    				   ((Block_DPLL_OMAP4_TYPEA)currentBlock).associate_m3clksel_Bitfield(bf);
                    			   } 
								
                    			   registerName = "";
                    			   bitfieldName = "";
                    		   }
                    	   }
                       }
	                }
	                

	                     

	                }
	        }
	/************************************************************************************/	
	/************************************************************************************/	
	/************************************************************************************/
	private static void treatDpllOmap4TypeBNode(Node _DPLL_OMAP4_TYPEB_BlockNode) {
		/**This method parses the primary first sub-node of a DPLL block node (END)*/
			
		String limitMinM = "";
		String limitMaxM ="";
		String limitMinN ="";
		String limitMaxN ="";
		String mode ="";
		String registerName = "";
		String bitfieldName = "";
		String factorIndex = "";
		String referenceParentNode = "";
		String bypassParentNode = "";
		String usedOutput = "";
		String usedInput = "";
		int _pos = 0;
		int index = -1;
		
		int factorValuePosition = -2;
		int bitfieldValue = -1;
		int minFreq = -1;
		int maxFreq = -1;
		String factorValue = "-2";
		
		
		// Configures a Block_DPLL_OMAP4_TYPEB like the TYPEA parser, but with sddivSel in place of
		// fourxen. sddivSel keeps its names in locals of its own and reports a missing bitfield,
		// while mtwoclksel and mthreeclksel use the shared locals.
		NodeList children = _DPLL_OMAP4_TYPEB_BlockNode.getChildNodes();
        	
        
                 for (int i = 0 ; i < children.getLength(); i++) {
                   	
                  if (children.item(i).getNodeName().equals("referenceParentNode")) {
                        	referenceParentNode = children.item(i).getTextContent();
                                	
                        }
                  else if (children.item(i).getNodeName().equals("bypassParentNode")) {
                	  bypassParentNode = children.item(i).getTextContent();
                  }
                  
                  
                  else if (children.item(i).getNodeName().equals("limitMinMaxM")) {
                                			NodeList limitMchildren = children.item(i).getChildNodes();
                                        	
                                                 
                                        	if (limitMchildren.getLength() != 0) {
                                        		for (int x=0; x< limitMchildren.getLength(); x++) {
                                        			if(limitMchildren.item(x).getNodeName().equals("min")) {
                                        				limitMinM = limitMchildren.item(x).getTextContent();
                                        			} else if (limitMchildren.item(x).getNodeName().equals("max")) {
                                        				limitMaxM = limitMchildren.item(x).getTextContent();
                                        			} else if (limitMchildren.item(x).getNodeName().equals("registerName")) {
                                        				registerName = limitMchildren.item(x).getTextContent();
                                        			} else if (limitMchildren.item(x).getNodeName().equals("bitfieldName")) {
                                        				bitfieldName = limitMchildren.item(x).getTextContent();
                                        			}
                                        			
                                        			if ((registerName != "") && (bitfieldName != "")) {
                                        				Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
                                        				if (bf != null) {
                                        					((Block_DPLL_OMAP4_TYPEB)currentBlock).associateBitfield(Block_DPLL_OMAP4_TYPEB.M, bf);
                                        					
                                        				} 
                                        				registerName = "";
                                        				bitfieldName = "";
                                        			}
                                        		}
                                        	}
											
                  }
                  else if (children.item(i).getNodeName().equals("limitMinMaxN")) {
                        			NodeList limitNchildren = children.item(i).getChildNodes();
                                        	
                                                 
                                        	if (limitNchildren.getLength() != 0) {
                                        		for (int x=0; x< limitNchildren.getLength(); x++) {
                                        			if(limitNchildren.item(x).getNodeName().equals("min")) {
                                        				limitMinN = limitNchildren.item(x).getTextContent();
                                        			} else if (limitNchildren.item(x).getNodeName().equals("max")) {
                                        				limitMaxN = limitNchildren.item(x).getTextContent();
                                        			} else if (limitNchildren.item(x).getNodeName().equals("registerName")) {
                                        				registerName = limitNchildren.item(x).getTextContent();
                                        			} else if (limitNchildren.item(x).getNodeName().equals("bitfieldName")) {
                                        				bitfieldName = limitNchildren.item(x).getTextContent();
                                        			}
                                        			
                                        			if ((registerName != "") && (bitfieldName != "")) {
                                        				Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
                                        				if (bf != null) {
                                        					((Block_DPLL_OMAP4_TYPEB)currentBlock).associateBitfield(Block_DPLL_OMAP4_TYPEB.N, bf);
                                        					
                                        				}    
                                        				registerName = "";
                                        				bitfieldName = "";
                                        			}
                                        		}
                                        	}
                                        									
                }
                
                else if (children.item(i).getNodeName().equals("operatingModeAllowed")) {
                mode = children.item(i).getTextContent();
                	
                        		if (mode.equals("OFF")) { 
                                        ((Block_DPLL_OMAP4_TYPEB)currentBlock).setAvaliableMode(Block_DPLL_OMAP4_TYPEB.OFF); 
                                } else if (mode.equals("LOW_POWER_BYPASS")) { 
                                	((Block_DPLL_OMAP4_TYPEB)currentBlock).setAvaliableMode(Block_DPLL_OMAP4_TYPEB.LOW_POWER_BYPASS);
                                } else if (mode.equals("LOW_POWER_STOP")) { 
                                	((Block_DPLL_OMAP4_TYPEB)currentBlock).setAvaliableMode(Block_DPLL_OMAP4_TYPEB.LOW_POWER_STOP);
                                } else if (mode.equals("MN_BYPASS")) { 
                                	((Block_DPLL_OMAP4_TYPEB)currentBlock).setAvaliableMode(Block_DPLL_OMAP4_TYPEB.MN_BYPASS);
                                } else if (mode.equals("LOCKED")) { 
                                	((Block_DPLL_OMAP4_TYPEB)currentBlock).setAvaliableMode(Block_DPLL_OMAP4_TYPEB.LOCKED);
                                } else if (mode.equals("FAST_RELOCK_BYPASS")) { 
                                	((Block_DPLL_OMAP4_TYPEB)currentBlock).setAvaliableMode(Block_DPLL_OMAP4_TYPEB.FAST_RELOCK_BYPASS); 
                                }
                }
                
                else if (children.item(i).getNodeName().equals("bitfieldModes")) {
                	NodeList bitfieldModeschildren = children.item(i).getChildNodes();
                    	
                    	if (bitfieldModeschildren.getLength() != 0) {
                    		for (int x=0; x < bitfieldModeschildren.getLength(); x++) {
                    			
                    			if(bitfieldModeschildren.item(x).getNodeName().equals("registerName")) {
                    				registerName = bitfieldModeschildren.item(x).getTextContent();
                    			} else if (bitfieldModeschildren.item(x).getNodeName().equals("bitfieldName")) {
                    				bitfieldName = bitfieldModeschildren.item(x).getTextContent();
                    			}
                    			if ((registerName != "") && (bitfieldName != "")) {
                    				Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
                    				if (bf != null) { 
                    					((Block_DPLL_OMAP4_TYPEB)currentBlock).associate_modeSelect_Bitfield(bf);      
                    					
                    				}
                    				registerName = "";
                    				bitfieldName = "";
                    			}	 
                    		}
                    	} 
                }
                
                
		          else if (children.item(i).getNodeName().equals("opreatingModeSelectable")) {
		        	NodeList opModeSelectablechildren = children.item(i).getChildNodes();
		        	
		        
		        	if (opModeSelectablechildren.getLength() != 0) {
		        		
                                for (int x=0; x<opModeSelectablechildren.getLength(); x++) {
                 
                                        	if (opModeSelectablechildren.item(x).getNodeName().equals("bitfieldValue")) {
                                                        bitfieldValue = parseIntString(opModeSelectablechildren.item(x).getTextContent());
                                               
                                        
                                        	} else if (opModeSelectablechildren.item(x).getNodeName().equals("mode")) {
                                                	mode = opModeSelectablechildren.item(x).getTextContent();
                                        }
                                }         
                                
                                if(bitfieldValue > -1 && mode != "") {
                                     
                                        if (mode.equals("OFF")) {
                                                ((Block_DPLL_OMAP4_TYPEB)currentBlock).setSelectableMode(bitfieldValue, Block_DPLL_OMAP4_TYPEB.OFF);   
                                        } else if (mode.equals("LOW_POWER_BYPASS")) { 
                                                ((Block_DPLL_OMAP4_TYPEB)currentBlock).setSelectableMode(bitfieldValue, Block_DPLL_OMAP4_TYPEB.LOW_POWER_BYPASS);
                                        } else if (mode.equals("LOW_POWER_STOP")) { 
                                                ((Block_DPLL_OMAP4_TYPEB)currentBlock).setSelectableMode(bitfieldValue, Block_DPLL_OMAP4_TYPEB.LOW_POWER_STOP);
                                        } else if (mode.equals("MN_BYPASS")) { 
                                                ((Block_DPLL_OMAP4_TYPEB)currentBlock).setSelectableMode(bitfieldValue, Block_DPLL_OMAP4_TYPEB.MN_BYPASS);
                                        } else if (mode.equals("LOCKED")) { 
                                                ((Block_DPLL_OMAP4_TYPEB)currentBlock).setSelectableMode(bitfieldValue, Block_DPLL_OMAP4_TYPEB.LOCKED);
                                        } else if (mode.equals("FAST_RELOCK_BYPASS")) { 
                                                ((Block_DPLL_OMAP4_TYPEB)currentBlock).setSelectableMode(bitfieldValue, Block_DPLL_OMAP4_TYPEB.FAST_RELOCK_BYPASS); 
                                        }                                
                                        bitfieldValue = -1;
                                        mode = "";
                                }
		        	}
		          }
		          
                else if (children.item(i).getNodeName().equals("usedOutput")) {
                    	usedOutput = children.item(i).getTextContent();
                    	((Block_DPLL_OMAP4_TYPEB)currentBlock).setUsedOutput(parseIntString(usedOutput));
                           
                } 
                
                else if (children.item(i).getNodeName().equals("usedInput")) {
                	// Input index for the TYPEB block, with -1 for unreadable text.
                	usedInput = children.item(i).getTextContent();
                	((Block_DPLL_OMAP4_TYPEB)currentBlock).setUsedInput(parseIntString(usedInput));
                	
                } 
               
                
                else if (children.item(i).getNodeName().equals("arrayOfFactor")) {
                			ArrayList factorsAndPositions = new ArrayList();
                            NodeList arraychildren = children.item(i).getChildNodes();
                        	
                                 
                        	if (arraychildren.getLength() != 0) {
                        		for (int x=0; x< arraychildren.getLength(); x++) {
                        			
                        			if(arraychildren.item(x).getNodeName().equals("factorIndex")) {
                        				factorIndex = arraychildren.item(x).getTextContent();
                        				if (factorIndex.equals("M")) {
                        					index = Block_DPLL_OMAP4_TYPEB.M;
                        				} else if (factorIndex.equals("N")) {
                        					index = Block_DPLL_OMAP4_TYPEB.N;
                        				} else if (factorIndex.equals("M2")) {
                        					index = Block_DPLL_OMAP4_TYPEB.M2;
                        				} else if (factorIndex.equals("M3")) {
                        					index = Block_DPLL_OMAP4_TYPEB.M3;
                        				} else if (factorIndex.equals("M4")) {
                        					index = Block_DPLL_OMAP4_TYPEB.M4;
                        				} else if (factorIndex.equals("M5")) {
                        					index = Block_DPLL_OMAP4_TYPEB.M5;
                        				} else if (factorIndex.equals("M6")) {
                   			 				index = Block_DPLL_OMAP4_TYPEB.M6;
                   				    	} else if (factorIndex.equals("M7")) {
                   				    		// The extra M7 slot lets an arrayOfFactor element
                   				    		// describe a seventh factor value list for this block
                   				    		// kind.
                   				    		index = Block_DPLL_OMAP4_TYPEB.M7;
                   				    	}
                        				
                        			} else if (arraychildren.item(x).getNodeName().equals("registerName")) {
                        				registerName = arraychildren.item(x).getTextContent();
                        			} else if (arraychildren.item(x).getNodeName().equals("bitfieldName")) {
                        				bitfieldName = arraychildren.item(x).getTextContent();
                        			} else if(arraychildren.item(x).getNodeName().equals("bitAndFactorValue")) {
                        				NodeList positionValuechildren = arraychildren.item(x).getChildNodes();
                        	        	
                                        if (positionValuechildren.getLength() != 0) {
                                        	for (int j=0; j<positionValuechildren.getLength(); j++) {
                                        		
                                        		if(positionValuechildren.item(j).getNodeName().equals("bit")) {
                                        			factorValuePosition = parseIntString(positionValuechildren.item(j).getTextContent());
                                        		} else if (positionValuechildren.item(j).getNodeName().equals("factorValue")) {
                                        			factorValue = positionValuechildren.item(j).getTextContent();
                                        		}
                                        		
                                        		if (factorValue != "-2" && factorValuePosition != -2) {
	                                				
                                        			//Fill the array with the factor and its position. 
                                					
                                					factorsAndPositions.add(factorValuePosition, factorValue);
                                					factorValuePosition = -2;
                                					factorValue = "-2";
                                        		}
                                        		
                                        	}
                                        }
                                        
                        	        } 
                        			
                        			if ((registerName != "") && (bitfieldName != "") && (index != -1)) {
                        				Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
                        				if (bf != null) {
                        					((Block_DPLL_OMAP4_TYPEB)currentBlock).associateBitfield(index, bf);
                        					
                        				}
                        				registerName = "";
                        				bitfieldName = "";
                        			}
                    				
                                	}
                                
                        	}
                        	
	                        	if (factorsAndPositions.size() != 0) {
	                        		
	                        			factorsAndPositions.trimToSize();
	                        			((Block_DPLL_OMAP4_TYPEB)currentBlock).initializeFactorsList(index, factorsAndPositions.size());
	                        			
	                        			_pos = 0;
	                        			for (Iterator itorvalue = factorsAndPositions.iterator(); itorvalue.hasNext();) {
	                        		        int value = parseIntString((String) itorvalue.next());
	                        		        ((Block_DPLL_OMAP4_TYPEB)currentBlock).addFactor(index, _pos, value);
	                        		        _pos++;
	                        			}
	                        			index = -1;
	                        		}
                                        
                }
	                else if (children.item(i).getNodeName().equals("sddivSel")) {
	                	// One lookup after all children are read, so the last registerName and
	                	// bitfieldName in the element win; a failed lookup prints the register and
	                	// bitfield names.
	                	NodeList sddivSelchildren = children.item(i).getChildNodes();
	                   
	                    	if (sddivSelchildren.getLength() != 0) {
	                    		String sddivSelRegisterName = "";
	                			String sddivSelBitfieldName = "";
	                		
	                    		for (int x=0; x<sddivSelchildren.getLength(); x++) {
	                    			
	                    			if(sddivSelchildren.item(x).getNodeName().equals("registerName")) {
	                    				sddivSelRegisterName = sddivSelchildren.item(x).getTextContent();   
	                    			} else if (sddivSelchildren.item(x).getNodeName().equals("bitfieldName")) {
	                    				sddivSelBitfieldName = sddivSelchildren.item(x).getTextContent();
	                    			} 
	                    		}
	                    		if ((sddivSelRegisterName != "") && (sddivSelBitfieldName != "")) {
	                				Bitfield bf  = clkTree.getBitfield(sddivSelRegisterName, sddivSelBitfieldName);
	                				if (bf != null) { 
	                					((Block_DPLL_OMAP4_TYPEB)currentBlock).associateSddivBitfield(bf);
	                				}else
	                				{
	                					System.out.println("REGISTER: " + sddivSelRegisterName + " BITFIELD: " + sddivSelBitfieldName + " cannot be created. Model and Bitwise not same!");
	                				}
	                				
	                				registerName = "";
	                				bitfieldName = "";
	                				
	                			}
	                    	}
	                    	                    	
	                }
                 else if (children.item(i).getNodeName().equals("mtwoclksel")) {
	                	// Same handling as in the TYPEA parser, here attaching to a
	                	// Block_DPLL_OMAP4_TYPEB.
	                	NodeList arraychildren2 = children.item(i).getChildNodes();
	
	                   if (arraychildren2.getLength() != 0) {
						
	                	   for (int x=0; x< arraychildren2.getLength(); x++) {
								
	                		   if(arraychildren2.item(x).getNodeName().equals("registerName")) {
								
	                			   registerName = arraychildren2.item(x).getTextContent();
	                		   } else if (arraychildren2.item(x).getNodeName().equals("bitfieldName")) {
								
	                			   bitfieldName = arraychildren2.item(x).getTextContent();	
	                		   } 
								
	                		   if ((registerName != "") && (bitfieldName != "")) {
								
	                			   Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
	                			   if (bf != null) {
									
	                				   ((Block_DPLL_OMAP4_TYPEB)currentBlock).associate_m2clksel_Bitfield(bf);
	                			   } 
								
	                			   registerName = "";
	                			   bitfieldName = "";
	                		   }
	                	   }
	                   }
                 }
                 else if (children.item(i).getNodeName().equals("mthreeclksel")) {
	                	
	                	NodeList arraychildren2 = children.item(i).getChildNodes();

                       if (arraychildren2.getLength() != 0) {
						
                    	   for (int x=0; x< arraychildren2.getLength(); x++) {
								
                    		   if(arraychildren2.item(x).getNodeName().equals("registerName")) {
							
                    			   registerName = arraychildren2.item(x).getTextContent();
                    		   } else if (arraychildren2.item(x).getNodeName().equals("bitfieldName")) {
								
                    			   bitfieldName = arraychildren2.item(x).getTextContent();	
                    		   } 
								
                    		   if ((registerName != "") && (bitfieldName != "")) {
								
                    			   Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
                    			   if (bf != null) {
									
                    				   ((Block_DPLL_OMAP4_TYPEB)currentBlock).associate_m3clksel_Bitfield(bf);
                    			   } 
								
                    			   registerName = "";
                    			   bitfieldName = "";
                    		   }
                    	   }
                       }
	                }
	                
	                
	                     

	                }
	        }


	/**
	 * Reads every divider child first, then applies only the part that fits the subtype of the
	 * built block. SC_MDF uses the select bitfield, the bit-positioned factor list and the
	 * bitfield-to-target groups. FOF_HC_MDF uses the fixed output frequency and the de-duplicated
	 * FactorValueList. BASIC uses the single divideFactor. Nothing is applied unless the block
	 * reports DIVIDERtype.
	 */
	private static void treatDividerNode(Node _dividerBlockNode) {
	/**This method parses the primary first sub-node of a divider block node (END)*/
		String divideFactor = "";
		String parentNode = "";
		// The -2 texts in bit, factor and FOF_freq mark a value not yet read; bit and factor
		// return to -2 after each stored pair.
		String bit="-2";
		String factor="-2";
		String FOF_freq="-2";
		String registerName ="";
		String bitfieldName ="";
		// Empty text marks the bitfield value and the target as not yet read for the next
		// value-target pair.
		String bitfieldValue ="";
		String target ="";
		// Filled by bit position from bitAndFactorValue, and used only for the SC_MDF subtype.
		ArrayList factorAndBitValues = new ArrayList();
		// Distinct FactorValueList entries in first-seen order, used only for the FOF_HC_MDF
		// subtype.
		ArrayList factorValues = new ArrayList();
		int _pos = 0;
		// BitfieldValueAndTarget pairs, used only for the SC_MDF subtype.
		ArrayList bitfieldGrouped = new ArrayList();
		
		
		NodeList children = _dividerBlockNode.getChildNodes();       	
                    
		for (int i = 0 ; i < children.getLength(); i++) {
                    
			if (children.item(i).getNodeName().equals("parentNode")) {
				parentNode = children.item(i).getTextContent();	
                
			}     
			
			else if (children.item(i).getNodeName().equals("divideFactor")) {
				divideFactor = children.item(i).getTextContent();
			}
			

			else if (children.item(i).getNodeName().equals("FOF_frequency_hz")) {
				FOF_freq = children.item(i).getTextContent();
			}
			
			else if (children.item(i).getNodeName().equals("FactorValueList")) {
				NodeList factorChildren = children.item(i).getChildNodes();
            	
				// containsFactor compares the texts, so 4 and 04 count as different entries even
				// though both parse to 4.
				for (int j=0; j<factorChildren.getLength(); j++) {
            		if (factorChildren.item(j).getNodeName().equals("factorValue")) {
            			factor = factorChildren.item(j).getTextContent();
            			if (!containsFactor(factorValues, factor)) {
            				factorValues.add(factor);
            			}

            		}
            	}
		    }
			
			else if(children.item(i).getNodeName().equals("bitAndFactorValue")) {
				NodeList factorAndValuechildren = children.item(i).getChildNodes();
	        	
                for (int j=0; j<factorAndValuechildren.getLength(); j++) {
                		
					if(factorAndValuechildren.item(j).getNodeName().equals("bit")) {
						bit = factorAndValuechildren.item(j).getTextContent();
						
					} else if (factorAndValuechildren.item(j).getNodeName().equals("factorValue")) {
						factor = factorAndValuechildren.item(j).getTextContent();

					}
					
					// Same insert-at-bit rule as in the PLL factor lists. The bit is kept as text
					// and parsed here, so an unreadable bit gives -1 and the insert throws.
					if (bit != "-2" && factor != "-2") {
						        							//Fill the array with the factor and its position. 
							factorAndBitValues.add(parseIntString(bit), factor);
							bit="-2";
							factor="-2";
					}
				}
                
	        } 
            
			else if(children.item(i).getNodeName().equals("registerName")) {
				registerName = children.item(i).getTextContent();
			}
			
			else if(children.item(i).getNodeName().equals("bitfieldName")) {
				bitfieldName = children.item(i).getTextContent();
			}
			
			else if(children.item(i).getNodeName().equals("bitFieldValueAndTarget")) {
				NodeList bfVandTchildren = children.item(i).getChildNodes();
				
				// The pair is tested after each child, so one bitFieldValueAndTarget element can
				// hold several value-target pairs in sequence. Each complete pair is stored and
				// both texts are cleared. Both numbers go through parseIntString, so unreadable
				// text is stored as -1.
				for(int j=0; j< bfVandTchildren.getLength(); j++) {
					if (bfVandTchildren.item(j).getNodeName().equals("bitfieldValue")) {
						bitfieldValue = bfVandTchildren.item(j).getTextContent();
					} else if (bfVandTchildren.item(j).getNodeName().equals("target")) {
						target = bfVandTchildren.item(j).getTextContent();
					}
					if (bitfieldValue.equals("") == false && target.equals("") == false) {
						BitfieldValueAndTarget bitfieldValueAndTarget = new BitfieldValueAndTarget(parseIntString(bitfieldValue), parseIntString(target));
						bitfieldGrouped.add(bitfieldValueAndTarget);
						target = "";
						bitfieldValue = "";
						
					}
					
				}
			}
			
		}

		// The type check guards the Block_Divider casts below; a block of any other type gets none
		// of the collected values.
		if (currentBlock.getType() == Block.DIVIDERtype) {
			if (((Block_Divider)currentBlock).getSubtype() == Block_Divider.SC_MDF_DIVIDER_subtype) {
				
				
				// Select bitfield of the SC divider
				if (registerName != "" && bitfieldName != "") {
	    			Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
	    			if (bf != null) {
	    				((Block_Divider_MDF_SC)currentBlock).associateSelectBitField(bf);
	    			}
	    			registerName = "";
					bitfieldName = "";
	    		}
	        	
				// A single factor is not loaded: the list is only initialised when at least two
				// values were collected. The same threshold applies to the FOF list.
				if(factorAndBitValues.size() > 1) {
					
					factorAndBitValues.trimToSize();
					_pos = 0;
					((Block_Divider_MDF)currentBlock).initializeDividerList(factorAndBitValues.size());

		                for (Iterator itorFreq = factorAndBitValues.iterator(); itorFreq.hasNext();) {
		                	int fact = parseIntString((String) itorFreq.next());
		                	((Block_Divider_MDF)currentBlock).addDivideFactor(_pos, fact);
		                	_pos++;
	                	
	                }
				}
				if (bitfieldGrouped.size() > 0) {
					bitfieldGrouped.trimToSize();
					
					// Groups are stored at indexes 0 upward, in the order they appeared in the
					// document.
					int i = 0;
					((Block_Divider_MDF_SC)currentBlock).initializeBitfieldGroupList(bitfieldGrouped.size());
					
		                for (Iterator iterBitGroup = bitfieldGrouped.iterator(); iterBitGroup.hasNext();) {
		                	BitfieldValueAndTarget bitfieldValueAndTarget = (BitfieldValueAndTarget) iterBitGroup.next();
		                	((Block_Divider_MDF_SC)currentBlock).addBitfieldBGroupValueAndTarget(i, bitfieldValueAndTarget.getBitfielbValue(), bitfieldValueAndTarget.getTarget());
		                	i++;
		                }				
				}
			} 
			
			// The fixed output frequency is applied only when FOF_frequency_hz was present;
			// unreadable text sets -1.
			if (((Block_Divider)currentBlock).getSubtype() == Block_Divider.FOF_HC_MDF_DIVIDER_subtype) {
				if (FOF_freq != "-2") {
					((Block_Divider_MDF_HC_FOF)currentBlock).setFixedOutputFrequency(parseIntString(FOF_freq));
				}
				if(factorValues.size() > 1) {
					
					factorValues.trimToSize();
					((Block_Divider_MDF_HC_FOF)currentBlock).initializeDividerList(factorValues.size());
					
	                // _pos is still 0 here, because only the SC_MDF branch advances it and a block
	                // reports a single subtype.
	                for (Iterator itorFreq = factorValues.iterator(); itorFreq.hasNext();) {
	                	int fact = parseIntString((String) itorFreq.next());
	                	((Block_Divider_MDF_HC_FOF)currentBlock).addDivideFactor(_pos, fact);
	                	_pos++;
                	
	                }
				}
			
			} 
			
			
			// A BASIC divider with no divideFactor text is left unchanged. Unreadable text sets
			// the factor to -1.
			if (((Block_Divider)currentBlock).getSubtype() == Block_Divider.BASIC_DIVIDER_subtype) {
				if (divideFactor.length() > 0) {
					((Block_Divider)currentBlock).setDivideFactor(parseIntString(divideFactor));
				}
			}		
		}
	}
		
	/**
	 * Linear search with String.equals. It returns true at the first match, and false for an empty
	 * list or no match.
	 */
	private static boolean containsFactor (ArrayList _factors, String _factor) {
		for (int i=0; i<_factors.size(); i++) {
			if (((String)_factors.get(i)).equals(_factor))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Reads a mux's children and applies the parts its subtype uses. For SC_MUX these are the
	 * select bitfield and the bitfield-to-target groups. For PB_HC_MUX it is the input priority
	 * table, taken from the block before parsing. That table's length, fixed by the block, bounds
	 * which input IDs the document can set.
	 */
	private static void treatMuxNode(Node _muxBlockNode) {
	/**This method parses the primary first sub-node of a mux block node (END)*/
		int inputNumber = 0;
		String parentNode = "";
		String registerName ="";
		String bitfieldName ="";
		String bitfieldValue ="";
		String target ="";
		// An empty array by default, so for any subtype other than PB_HC_MUX the
		// inputPriorityTable branch below never runs, and the same holds when the block's own
		// table is empty.
		int [] inputPriorityTable = {};
		ArrayList bitfieldGrouped = new ArrayList();
		// Only a MUXtype block can be cast to Block_MUX for the subtype check.
		if (currentBlock.getType() == Block.MUXtype) {
			if (((Block_MUX)currentBlock).getSubtype() == Block_MUX.PB_HC_MUX_subtype) {
				inputPriorityTable = ((Block_MUX_HS_PB)currentBlock).getInputPriorityTable();
			}
			
		}
        NodeList children = _muxBlockNode.getChildNodes();
 	
                 for (int i = 0 ; i < children.getLength(); i++) {
                   	
                  if (children.item(i).getNodeName().equals("parentNode")) {
                        	parentNode = children.item(i).getTextContent();	
                        	inputNumber++;
                        }
                  
                  else if(children.item(i).getNodeName().equals("registerName")) {
            			registerName = children.item(i).getTextContent();
            	  } else if(children.item(i).getNodeName().equals("bitfieldName")) {
            			bitfieldName = children.item(i).getTextContent();
            	  } 
                  else if(children.item(i).getNodeName().equals("bitFieldValueAndTarget")) {
                	  NodeList bfVandTchildren = children.item(i).getChildNodes();
              
                	  for(int j=0; j< bfVandTchildren.getLength(); j++) {
                		  if (bfVandTchildren.item(j).getNodeName().equals("bitfieldValue")) {
                			  bitfieldValue = bfVandTchildren.item(j).getTextContent();
                		  } else if (bfVandTchildren.item(j).getNodeName().equals("target")) {
                			  target = bfVandTchildren.item(j).getTextContent();
                		  }
					}
                	  // Unlike in the divider, the pair is checked once after the whole element,
                	  // so a bitFieldValueAndTarget holds one pair and a repeated child overwrites
                	  // the earlier text. A pair missing one half stays in the locals and can
                	  // complete with a half from the next element.
                	  if (bitfieldValue.equals("") == false && target.equals("") == false) {
                		  BitfieldValueAndTarget bitfieldValueAndTarget = new BitfieldValueAndTarget(parseIntString(bitfieldValue), parseIntString(target));
                		  bitfieldGrouped.add(bitfieldValueAndTarget);
          	
                		  target = "";
                		  bitfieldValue = "";
           			}
                  }
                  else if (children.item(i).getNodeName().equals("inputPriorityTable") && inputPriorityTable.length > 0) {
                      	NodeList inputPriorityTableChildren = children.item(i).getChildNodes();
                   	
                                    	for (int j=0; j<inputPriorityTableChildren.getLength(); j++) {
                                    		if (inputPriorityTableChildren.item(j).getNodeName().equals("inputPriorityNode")) {
                                    			
                                    			String inputID = "";
                                    			String inputPriority = "";
                                    			
                                    			NodeList inputPriorityNodeChildren = inputPriorityTableChildren.item(j).getChildNodes();
                                    			
                                       			for (int k=0; k<inputPriorityNodeChildren.getLength(); k++) {
                                       				if (inputPriorityNodeChildren.item(k).getNodeName().equals("inputID")) {
                                       					inputID = inputPriorityNodeChildren.item(k).getTextContent();
                                       				
                                       				} else if (inputPriorityNodeChildren.item(k).getNodeName().equals("priority")) {
                                       					inputPriority = inputPriorityNodeChildren.item(k).getTextContent();
                                       					
                                       				}
                                       				
                                       				// The entry is written as soon as both the ID and
                                       				// the priority have been read, and again on every
                                       				// later child of the same node; for example, inputID
                                       				// 2 with priority 0 sets entry 2 to 0. An ID outside
                                       				// the table, or unreadable text that parses to -1,
                                       				// throws ArrayIndexOutOfBoundsException, which ends
                                       				// the walk.
                                       				if (inputID.length() != 0 && inputPriority.length() != 0) {
                                       					int inputID_int = parseIntString(inputID);
                                       					int inputPriority_int = parseIntString(inputPriority);
                                       				
                                       					inputPriorityTable[inputID_int] = inputPriority_int;
                                       				}
                                       				
                                       			}
                                    			
                                    		}
                                    	}
	               }

		 }

                 
               // The SC_MUX and PB_HC_MUX steps test the same subtype value, so at most one of
               // them applies to a block.
               if (currentBlock.getType() == Block.MUXtype) {
                	if (((Block_MUX)currentBlock).getSubtype() == Block_MUX.SC_MUX_subtype) {
                		if (registerName != "" && bitfieldName != "") {
			    			Bitfield bf = clkTree.getBitfield(registerName, bitfieldName);
			    			if (bf != null) {
			    				((Block_MUX_SC)currentBlock).associateSelectBitfield(bf);
			    			}
			    			registerName = "";
							bitfieldName = "";
			    		}
			        	
						if (bitfieldGrouped.size() > 0) {
							bitfieldGrouped.trimToSize();
							
							int i = 0;
							((Block_MUX_SC)currentBlock).initializeBitfieldGroupList(bitfieldGrouped.size());
							
			                for (Iterator iterBitGroup = bitfieldGrouped.iterator(); iterBitGroup.hasNext();) {
			                	BitfieldValueAndTarget bitfieldValueAndTarget = (BitfieldValueAndTarget) iterBitGroup.next();
			                	((Block_MUX_SC)currentBlock).addBitfieldBGroupValueAndTarget(i, bitfieldValueAndTarget.getBitfielbValue(), bitfieldValueAndTarget.getTarget());
			                	i++;
			                }				
						}
			} 
                	// The array written above is handed back through setInputPriorityTable, with
                	// the entries the document set and the rest as the block supplied them.
                	if (((Block_MUX)currentBlock).getSubtype() == Block_MUX.PB_HC_MUX_subtype) {
                		((Block_MUX_HS_PB)currentBlock).setInputPriorityTable(inputPriorityTable);
                	}
		
                	}
                
                       }
	/************************************************************************************/
	private static void treatClockGatingNode(Node _clockGatingNode, String name) {
	/**This method parses the primary first sub-node of a switch block node (END)*/
		String parentNode = "";
		String switchType = "";
		
		// Builds the switch block from switchType (hardware, manual or auto; any other value
		// builds nothing). It stores the parsed gating conditions under the switch name and always
		// appends the name to switchs. The name comes from the enclosing clockNode, so it is known
		// even when gatingCondition comes before switchType.
		NodeList children = _clockGatingNode.getChildNodes();
        	
                 for (int i = 0 ; i < children.getLength(); i++) {
                	  if (children.item(i).getNodeName().equals("parentNode")) {
                		  parentNode = children.item(i).getTextContent();
                    }
                  
                       else if (children.item(i).getNodeName().equals("switchType")) {
                    	   // The switch block is built when switchType is read, so currentBlock
                    	   // changes here; a second switchType in the same element builds another
                    	   // block under the same name.
                    	   switchType = children.item(i).getTextContent();
                    	   // calling building fct the type of switch
                    	   if (switchType.equals("hardware")) {
						                currentBlock = clkTree.buildBlock(Block.SWITCHHARDtype, name);
						                
						           } else if (switchType.equals("manual")) {
						                currentBlock = clkTree.buildBlock(Block.SWITCHMANUALtype, name);
						           
						           } else if (switchType.equals("auto")) {
						                currentBlock = clkTree.buildBlock(Block.SWITCHAUTOtype, name);
						          
						           }
                                     
                       }                    
                       else if (children.item(i).getNodeName().equals("gatingCondition")) {
                       			// The switch name, not the block, is passed, so conditions are
                       			// stored even when switchType is missing or unknown.
                       			treatGatingConditionNode (children.item(i), name);
                    	                            	   
                                     
                                   
                       }
                  
                     
                        
                  }
                 // Appended even when no switch block was built. switchAndGatingConditions then
                 // reports the missing block with code 0018 if conditions were stored for the
                 // name, and otherwise builds a manual switch under that name.
                 switchs.add(name);
        }			
	
	private static void treatDelimitNode(Node _delimitBlockNode) {
	/**This method parses the primary first sub-node of a delimit block node (END)*/
		String color = "";
		
		NodeList children = _delimitBlockNode.getChildNodes();
        	
                 for (int i = 0 ; i < children.getLength(); i++) {
                   	
                	  if (children.item(i).getNodeName().equals("color")) {
                		  color = children.item(i).getTextContent();	
                                	
            }
                  
                 }        
	}
	
	 /**
	  * Builds one signal and wires it. The source names a block and its output, and each
	  * destination adds one connection. The first complete destination calls connect with the
	  * source and output, and later ones call connectDestination with only destination and input.
	  * So the source must appear before the first destination, and name before signalType.
	  */
	 private static void treatClockSignalNode(Node _signalNode) {
		/**This method parses the a signal node (END).*/
		 
		 String name = "";
		 String type = "";		 
		 String sourceName = ""; // name of the block that is source of signal 
		 int output = -1; // output of the source block
		 int input = -1; // Input of the destination block
		 String destinationName = ""; // Destination block name
		 // Becomes false after the first complete destination, which sends every later destination
		 // to connectDestination.
		 boolean firstConnection = true;
		 
		NodeList children = _signalNode.getChildNodes();
	     	for (int i = 0 ; i < children.getLength(); i++) {

	            if (children.item(i).getNodeName().equals("name")) {
	            	name = children.item(i).getTextContent();
	            } 
	                        
	            else if (children.item(i).getNodeName().equals("signalType")) {
	             type = children.item(i).getTextContent();
	            	    // A signalType other than clock or binary builds no signal, though
	            	    // destinations are still connected under the name.
	            	    if (type.equals("clock")) {
	            	    			currentSignal = clkTree.buildSignal(Signal.CLOCKtype, name);
	            	    	} 
	            	    	else if (type.equals("binary")) { 
	            		 			currentSignal = clkTree.buildSignal(Signal.BINARYtype, name);
	            	    }
	             }
	             
	            else if	(children.item(i).getNodeName().equals("source")) {                           
	            	NodeList sourceChildren = children.item(i).getChildNodes();
	              
	            	for(int j = 0; j < sourceChildren.getLength(); j++) {
	            		
	            		// Getting source information
	            		
	            		if (sourceChildren.item(j).getNodeName().equals("clockNode")) {
	            			sourceName = sourceChildren.item(j).getTextContent(); 
	            		} else if (sourceChildren.item(j).getNodeName().equals("outputID")) {
	            			// An unreadable outputID becomes -1 and is passed to connect as it is.
	            			output = parseIntString(sourceChildren.item(j).getTextContent());
	            		}
	            	}
	           }
	            else if (children.item(i).getNodeName().equals("destination")) {
	           	 NodeList destChildren = children.item(i).getChildNodes();				  
	             for(int j = 0; j < destChildren.getLength(); j++) {
	            	 
	            	 // Getting destination information		            
		            	            	 
	            	 if (destChildren.item(j).getNodeName().equals("clockNode")) {
		            		destinationName = destChildren.item(j).getTextContent(); 
		            	} else if (destChildren.item(j).getNodeName().equals("inputID")) {		            		
		            		input = parseIntString(destChildren.item(j).getTextContent());		            		
		            	}
	              }
	                                          
	              // Connect the blocks that are listed
		            	 if (firstConnection == true){
		            		 // output is reset to -1 after the first connection, so it only
		            		 // reaches connect; later calls to connectDestination pass no output
		            		 // at all.
		            		 if ((destinationName != "") && (sourceName != "")) {
		            			 firstConnection = false;
		            			 // Connect and initializing all the destination list
		            			 Block sourceBlock = clkTree.getBlock(sourceName);
			            		 clkTree.connect(sourceName, output, destinationName, input, name);
			            		 
			            		 // Reset all variables
			            		 destinationName = "";
			            		 input = -1;
			            		 output = -1;
		            		 }
		            	 } else {		            		 
		            		 // Connect each of oher elements of the list
		            		 if ((destinationName != "") && (sourceName != "")) {
		            			 Block sourceBlock = clkTree.getBlock(sourceName);
		            			 // Each later destination adds one connection; destination and
		            			 // input are cleared so the next destination element supplies its
		            			 // own.
		            			 clkTree.connectDestination(destinationName, input, name);
		            			 
		            			 destinationName = "";
		            			 output = -1;
		            			 input = -1;
		            		 }
		            	 }
	           }
	    }
	}
	 	 
	 
	 /**
	  * Turns a gatingCondition element into a list of GatingConditionGroup objects, one for each
	  * autoAndEnableBit or clockNodeCondition child. The list keeps document order, because
	  * switchAndGatingConditions combines the groups in that order and uses each MUX group's
	  * parameter2 to take the groups that follow it. The list is stored under the switch name even
	  * when it is empty.
	  */
	 private static void treatGatingConditionNode(Node _gatingConditionNode, String _name) {
		/**This method parses the gating condition node (END)*/			
			
			String blockName = _name;
			String registerName = "";
			String bitfieldName = "";
			String associatedCLockNode = "";
			String clockNodeCondition = "";
			String parameter = "";
			String parameter2 = "";
			// Holds the group being filled. Each autoAndEnableBit or clockNodeCondition child
			// starts a new one, and children with other names add nothing.
			GatingConditionGroup GCGroup = null;
			ArrayList gatingConditions = new ArrayList();
			Block block = null;
			
			NodeList children = _gatingConditionNode.getChildNodes();
	        
	                 for (int i = 0 ; i < children.getLength(); i++) {
	                 
	                	 
	                      // The group holds the auto bitfield, the enable bitfield and, through
	                      // optionalBit, an associated clock node. A bitfield that cannot be found
	                      // is reported with code 0014 or 0015 and left unset in the group.
	                      if (children.item(i).getNodeName().equals("autoAndEnableBit")) {
	                	    	  		 NodeList AandEBitchildren = children.item(i).getChildNodes();
	                	  		 GCGroup = new GatingConditionGroup();
	                    	         for (int j=0; j < AandEBitchildren.getLength(); j++) {
	                    	        		 
	                    	        		 if (AandEBitchildren.item(j).getNodeName().equals("autoBit")) {
	                    	        			  NodeList autoBitchildren = AandEBitchildren.item(j).getChildNodes();
	                               
		                   		         		                 for (int k=0; k<autoBitchildren.getLength(); k++) { 
		                   		         		                       if (autoBitchildren.item(k).getNodeName().equals("registerName")) {
		                   		         		                     		registerName = autoBitchildren.item(k).getTextContent();
		                   		         		                       }
		                   		         	                        	else if (autoBitchildren.item(k).getNodeName().equals("bitfieldName")) {
		                   		         		                        bitfieldName = autoBitchildren.item(k).getTextContent();
		                   		         	                        	}
		                        		                       }
		                   		         		
		                   		         	                    // Both names are taken from the whole autoBit
		                   		         	                    // element before a single lookup, so the last
		                   		         	                    // registerName and bitfieldName inside it win.
		                   		         	                    if (registerName != "" && bitfieldName != "") {
		                   		         	                    	Bitfield autoBitfield = clkTree.getBitfield(registerName, bitfieldName);
		                   		         	                   if (autoBitfield == null) {
		                   		         	                	System.out.println("ERROR 0014: Model Parsing: " + registerName + " " + bitfieldName + " auto bit inexistant ");	
		                   		         	                   } else {
		                   		         	                	 GCGroup.setAutoBifield(autoBitfield);
		                   		         	                   }
		                		         				
		                   		         					/*Clearing the temporary strings so they can be used for the next bitfield again*/
		                   		         					registerName = "";
		                   		         					bitfieldName = "";
		                   		         				  }
	                    	        		 }
	                    	        		 
	                    	        		 else if (AandEBitchildren.item(j).getNodeName().equals("enableBit")) {
		                    	        	   	 NodeList enableBitchildren = AandEBitchildren.item(j).getChildNodes();
		                       
		                       		        		  for (int k=0; k<enableBitchildren.getLength(); k++) { 
		                       		        		  if (enableBitchildren.item(k).getNodeName().equals("registerName")) {
                		   		         		                     		registerName = enableBitchildren.item(k).getTextContent();
                		   		         		                       }
                		   		         	                        	else if (enableBitchildren.item(k).getNodeName().equals("bitfieldName")) {
                		   		         		                        bitfieldName = enableBitchildren.item(k).getTextContent();
                		   		         	                        	}
		                       		        			  }
		                       		        		 
		                       			    			if ( registerName != "" && bitfieldName != "") {				    					
                		   		         	                    	Bitfield enableBitfield = clkTree.getBitfield(registerName, bitfieldName);		                 	    					        
                		   		         	                        if (enableBitfield == null) {
                			   		         	                	System.out.println("ERROR 0015: Model Parsing: " + registerName + " " + bitfieldName + " enable bit inexistant ");	
                			   		         	                   } else {
                			   		         	                	 GCGroup.setEnableBitfield(enableBitfield);
                			   		         	                   }
		                		         				
		                   		         					/*Clearing the temporary strings so they can be used for the next bitfield again*/
		                   		         					registerName = "";
		                   		         					bitfieldName = "";
		                       		        		  }
	                    	        		 }
	                    	        		 else if (AandEBitchildren.item(j).getNodeName().equals("optionalBit")) {
	                    	        			 // The associated clock node may not be built yet. In
	                    	        			 // that case only its name is kept, and
	                    	        			 // setAllAssocatedBlocks looks it up again after the
	                    	        			 // whole model has been read.
	                    	        			 associatedCLockNode = AandEBitchildren.item(j).getTextContent();
	                    	        			 if (associatedCLockNode.equals("") == false) {
	                    	        				block = clkTree.getBlock(associatedCLockNode);
	                    	        				if (block == null) {
	                    	        					GCGroup.setAssociatedBlockName(associatedCLockNode);
	                    	        				} else {
	                    	        					GCGroup.setAssociatedBlock(block);
	                    	        					block = null;
	                    	        				}
	                    	        			}
	                    	        		 }
	                    		 }		
	                    	         if(GCGroup != null) {
	                    	        	 gatingConditions.add(GCGroup); // adding gating condition to a LIST of gating condition
	                    	         }	                    	           
	                         }
	                      else if (children.item(i).getNodeName().equals("clockNodeCondition")) {
	                    	  		// Each clockNodeCondition becomes its own group. The named
	                    	  		// block is attached now, or kept by name for later, and an
	                    	  		// optional child marks the group as an optional clock. The
	                    	  		// first parameter child sets parameter, and any later ones
	                    	  		// overwrite parameter2; for example, parameters 1 then 3 give
	                    	  		// parameter 1 and parameter2 3. parameter2 is what
	                    	  		// switchAndGatingConditions reads as the number of following
	                    	  		// groups a MUX condition takes.
	                    	  		GCGroup = new GatingConditionGroup();
	                    	  		 NodeList clockNodeConditionchildren = children.item(i).getChildNodes();
	                    	  		 boolean firstParam = true;
	                            for (int j=0; j < clockNodeConditionchildren.getLength(); j++) {		                                           		 
                                	if(clockNodeConditionchildren.item(j).getNodeName().equals("clockNodeName")) {
                                		clockNodeCondition = clockNodeConditionchildren.item(j).getTextContent();
                                		block = clkTree.getBlock(clockNodeCondition);
            	        				if (block != null) {
            	        					GCGroup.setAssociatedBlock(block);
            	        					block = null;
            	        				} else {	
            	        					GCGroup.setAssociatedBlockName(clockNodeCondition);
            	        				}
                                	} 
                                	if(clockNodeConditionchildren.item(j).getNodeName().equals("optional")) {
                                		GCGroup.isOptClock(true);
                                	}
                                	else if(clockNodeConditionchildren.item(j).getNodeName().equals("parameter")) {
                                		
                                		// The flag is local to this clockNodeCondition, so each
                                		// condition starts counting its parameter children from
                                		// the first.
                                		if (firstParam) {
                                			firstParam = false;
                                			parameter = clockNodeConditionchildren.item(j).getTextContent();
                                		} else {
                                			parameter2 = clockNodeConditionchildren.item(j).getTextContent();
                                		}
                                	}
                                }
	                            // Parameters go through parseIntString, so unreadable text becomes
	                            // -1. Resetting the locals keeps one condition's parameters from
	                            // reaching the next condition in the same gatingCondition.
	                            if (parameter != "") {
	                            	GCGroup.setParameter(parseIntString(parameter));
	                            	parameter = "";
	                            }
	                            
	                            if(parameter2 != "") {
	                            	GCGroup.setParameter2(parseIntString(parameter2));
	                            	parameter2 = "";
	                            }
	                            
	                            	                            
	                            if(GCGroup != null) {
		                    	        	 gatingConditions.add(GCGroup); // adding gating condition to a LIST of gating condition
		                    	         	GCGroup = null;
		                    	         }	
	                         }
	                         
	                         
	                  }
	                 
	                 if (gatingConditions != null) {
		                    listOfGatingConditions.put(blockName, gatingConditions);
		                 } 
		        }
	 
	 /**
	  * Folds a MUX condition together with the next param2 groups from the shared iterator; the
	  * caller then no longer sees those groups. With operands c1 to cn, the result is OR(mux, c1)
	  * for n = 1, and OR(mux, AND(AND(c1, c2), ..., cn)) otherwise; for param2 3 that gives
	  * OR(mux, AND(AND(c1, c2), c3)). An operand that is itself a MUX is folded first with its own
	  * parameter2, consuming its operands from the same iterator.
	  */
	 private static Condition_GroupOR treatMuxCondition(Condition_mux condMux, int param2, Iterator iter) {
		 
		 	
		 
		 GatingConditionGroup GCGroup;
		 Condition condRight;
		 Condition_GroupOR conditionOrMux = null;
		 Condition conditionOtherForMux = null;
		 Condition_GroupAND conditionAndMux = null;
		 boolean conMuxAnd1 = true;
		 
		 int initialParam2 = param2;
         
		 	// The iterator must still hold param2 groups, or next throws NoSuchElementException
		 	// and the walk ends. With param2 of 0 or less the loop does not run and null is
		 	// returned, since the OR is only built inside the loop.
		 	while (param2 > 0) {
           
                 GCGroup = (GatingConditionGroup) iter.next();
                 condRight=GCGroup.generateGatingCondition();
                 
                 if(param2 > 0) {
                	
                	 if (condRight.getType() == Condition.MUXCondition) {                		 
                		 condRight = treatMuxCondition((Condition_mux) condRight, GCGroup.getParameter2(), iter); // if MUX inside of the MUX condition, we DEMUX it
                	 }
                	 // The first operand is only held. The AND is started by the second, so a
                	 // single operand reaches the OR on its own.
                	 if (param2 == initialParam2) {
                		 conditionOtherForMux = condRight;
                	 } else if (conMuxAnd1 == true) {
                		 conditionAndMux = new Condition_GroupAND(conditionOtherForMux, condRight);
                		 conMuxAnd1 = false;
                	 } else {
                		 conditionAndMux = new Condition_GroupAND(conditionAndMux, condRight);
                	 }
                 	// The OR is built once, when the count reaches zero after the last operand has
                 	// been read.
                 	if (--param2==0) {	
                 		// If this is the first occurrence					  
 					  if (conMuxAnd1 == true) {
 						  conditionOrMux = new Condition_GroupOR(condMux, conditionOtherForMux);	
 					  } else {
 						 conditionOrMux = new Condition_GroupOR(condMux, conditionAndMux);
 					  }						 				  						
 					  
 				}
 			 }
        	 
         }
		 return conditionOrMux;
		 
	 }
	 
	 /**
	  * Combines each switch's gating-condition groups into one Condition and sets it on the switch
	  * block. It then lets every group bind its enable and auto bits to that block. Names kept
	  * during parsing are resolved first. It runs at the end of treatModelNode, and although
	  * public it depends on the static state the first walk fills.
	  */
	 public static void switchAndGatingConditions() {
		 
		String switchName = "";
		switchs.trimToSize();
		GatingConditionGroup GCGroup = null;
		ArrayList gatingConditions = null;
		Block_Switch sourceBlock = null;
		
		// Resolution runs before any condition is generated, so every group whose block exists by
		// now carries that block rather than only its name.
		setAllAssocatedBlocks(switchs, listOfGatingConditions);
		for (Iterator itor = switchs.iterator(); itor.hasNext();) {
        	switchName = (String) itor.next();

	        		// Reset for each switch, so a block or list found for an earlier name is never
	        		// reused for this one.
	        		gatingConditions = null;	        		
	        		sourceBlock = null;
	        		// Hashtable lookup by name. A name recorded twice in switchs is processed
	        		// twice and gets the same list both times.
	        		if (listOfGatingConditions.containsKey(switchName)) {
	        			
		        		gatingConditions = ((ArrayList)listOfGatingConditions.get(switchName));
		        				        			
		        			if(gatingConditions!=null) {		                    	      
			                	  Condition_GroupAND globalCondition = null;
			                	  Condition_GroupOR globalConditionDpll = null;
			                	  Condition cond = null;
			                	  Condition condRight = null;
			                	  boolean bool = false;
			                	  boolean conDPLL = false;
			                	  boolean conDPLLOR1 = true;
			                	  // One iterator is shared with treatMuxCondition, which advances
			                	  // it past the operands it consumes, so those groups are not
			                	  // combined a second time in this loop.
			                	  Iterator iter = gatingConditions.iterator();
			                	  
	                			  // Groups are combined in list order. The first group gives cond,
	                			  // and if it is a MUX with a positive parameter2 it is folded at
	                			  // once with its operands. If the first condition is one of the
	                			  // four PLL kinds, later groups are ORed on: OR(OR(p, a), b).
	                			  // Otherwise they are ANDed: AND(AND(x, y), z), with a later MUX
	                			  // folded before it joins. Only the first group's kind decides
	                			  // between OR and AND.
	                			  while(iter.hasNext()) {
	                				  GCGroup = (GatingConditionGroup) iter.next();	                				  	                				 
	                				  	if (GCGroup != null) {	                				  		
		                				  	// bool turns true at the first non-null group, so it
		                				  	// means at least one group was seen.
		                				  	if (bool==false) {
		                				  		cond= GCGroup.generateGatingCondition();
		                	               	 	bool = true; 
		                	               	 	
		                	               	 	
		                	               	 	
		                	               	 	// If the first group yields no condition, cond stays
		                	               	 	// null and every later group is reported with code
		                	               	 	// 0016 instead of being combined.
		                	               	 	if(cond != null) {
		                	               	 	
			                	               	 	if(cond.getType() == Condition.DPLLCondition) {
			                	               	 		conDPLL = true;
			                	               	 		conDPLLOR1 = true;
			                	               	 	}
			                	               	if(cond.getType() == Condition.ADPLLLJCondition) {
		                	               	 		conDPLL = true;
		                	               	 		conDPLLOR1 = true;
		                	               	 	}
			                	               if(cond.getType() == Condition.DPLL_OMAP4_TYPEACondition) {
	                	               	 		conDPLL = true;
	                	               	 		conDPLLOR1 = true;
	                	               	 	}
		                	               if(cond.getType() == Condition.DPLL_OMAP4_TYPEBCondition) {
	                	               	 		conDPLL = true;
	                	               	 		conDPLLOR1 = true;
	                	               	 	}
		                	               // Only a MUX with a positive parameter2 is folded. With
		                	               // 0 it stays a bare MUX condition, and later groups
		                	               // combine with it as usual.
		                	               if((cond.getType() == Condition.MUXCondition) && (GCGroup.getParameter2() > 0)) {
			                	               	 	cond = treatMuxCondition((Condition_mux) cond, GCGroup.getParameter2(), iter); // if MUX inside of the MUX condition, we DEMUX it

			                	  				 }	  
		                	               	 	}
		                				  
		                				  }  else if(bool==true && globalCondition == null) { 
		                					  // This branch runs for every later group while
		                					  // globalCondition is null. In the PLL case that is
		                					  // always, so the OR chain keeps growing here; in the
		                					  // AND case it runs only for the second group.
		                					  condRight=GCGroup.generateGatingCondition();
			                	            	if((condRight != null) && (cond != null)) {
			                	            		if (conDPLL) {
			                	            			// conDPLLOR1 makes the first OR pair cond with
			                	            			// condRight; every later OR extends the existing
			                	            			// chain.
			                	            			if (conDPLLOR1) {
			                	            				conDPLLOR1 = false;
			                	            				globalConditionDpll = new Condition_GroupOR(cond, condRight);
			                	            			} else {
			                	            				globalConditionDpll = new Condition_GroupOR(globalConditionDpll, condRight);
			                	            			}
			                	            		}
			                	            		else
			                	            		{
			                	            			 // In the AND case a later MUX with operands is
			                	            			 // folded before it joins, consuming its operands
			                	            			 // from the shared iterator.
			                	            			 if((condRight.getType() == Condition.MUXCondition) && (GCGroup.getParameter2() > 0)) {			                	            				
			                	            				 globalCondition = new Condition_GroupAND(cond, treatMuxCondition((Condition_mux) condRight, GCGroup.getParameter2(), iter));
		     				  				 } else {
		     					                	 globalCondition = new Condition_GroupAND(cond, condRight);
		     					                	
		     					                 }
			                	            		}
			                	            		} else {
			                	                System.out.println("ERROR 0016: Gating condition Error for switch: " + switchName);
			                	               }
		                				  } else {
		                					  // From the third group on in the AND case, the chain
		                					  // built so far is the left operand.
		                					  cond = globalCondition;
		                				  	  condRight=GCGroup.generateGatingCondition();
				            	
			                	            	if((condRight != null) && (cond != null)) {
			                	            	 
			                	            	 if((condRight.getType() == Condition.MUXCondition) && (GCGroup.getParameter2() > 0)) {
			                	            			globalCondition = new Condition_GroupAND(cond, treatMuxCondition((Condition_mux) condRight, GCGroup.getParameter2(), iter));
			     				  				 } else {
			     					                	 globalCondition = new Condition_GroupAND(cond, condRight);
			        					  			}
			        					} else {
			                	                System.out.println("ERROR 0016: Gating condition Error for the switch: " + switchName);
			                	               }
		                				  }                				  
	                			  	} else {
	                			  		System.out.println("ERROR 0017: " + switchName + " gating Condition Null. Check xml db.");
	                			  	}
	                				
	                			}	
		                	// The result is chosen in this order: the AND chain, else the OR
		                	// chain, else the single first condition. The cast expects the named
		                	// block to be a switch; any other block class throws
		                	// ClassCastException and ends the walk.
		                	if (clkTree.getBlock(switchName) != null) {
			                	sourceBlock = (Block_Switch) clkTree.getBlock(switchName);
			                	if (globalCondition!=null && bool == true) {
				                	 sourceBlock.setGatingCondition(globalCondition);
		                		 } else if (globalConditionDpll != null && bool == true) {
		                			 sourceBlock.setGatingCondition(globalConditionDpll); 
		                		 } else if (globalCondition==null && bool == true) {
		                			 sourceBlock.setGatingCondition(cond);
		                		 }
		                	} else {
		                		System.out.println("ERROR: 0018: Switch null : " + switchName);
		                	}
		                }
		        		// Runs over the full list, including groups consumed as MUX operands, and
		        		// only when the switch block was found.
		        		if(gatingConditions!=null && sourceBlock!=null) {
		        			Iterator iter = gatingConditions.iterator();

		                	  while(iter.hasNext()) {
		                		  GatingConditionGroup GC = (GatingConditionGroup) iter.next();
		                		  
		                		  GC.associateEnableAndAutoBits(sourceBlock);
		                	  }
		        		}
	        		
	        		} else {
	        			// a switch without gating conditions is built as a manual block
	        			clkTree.buildBlock(Block.SWITCHMANUALtype, switchName);
	        		}
		}
		 

	 }
	 
	 /**
	  * For every listed switch, looks up each group's stored associated block name in the finished
	  * tree and attaches the block. Names still unknown are reported with code 0019 and left
	  * unresolved, and groups whose stored name is empty are passed over. The parameters shadow
	  * the static fields of the same names.
	  */
	 private static void setAllAssocatedBlocks(ArrayList switchs, Hashtable listOfGatingConditions) {
		 for (Iterator itor = switchs.iterator(); itor.hasNext();) {
	        	String switchName = (String) itor.next();
	        	
		        	if (listOfGatingConditions.containsKey(switchName)) {
		        		
			        	 ArrayList gatingConditions = ((ArrayList)listOfGatingConditions.get(switchName));
			        		if(gatingConditions!=null) {
			        			Iterator iter = gatingConditions.iterator();
			
			                	  while(iter.hasNext()) {
			                		  GatingConditionGroup GCGroup = (GatingConditionGroup) iter.next();
			                		  
			                		  if(GCGroup.getAssociatedBlockName().equals("") == false) {
			                			  Block block = clkTree.getBlock(GCGroup.getAssociatedBlockName());
			                				  if(block != null) {
			                					  GCGroup.setAssociatedBlock(block);
			                				  } else {	                					  
			                					 System.out.println("ERROR 0019" + switchName + " --> this associated block (" + GCGroup.getAssociatedBlockName() + ") is not still builded in the CTT.");
			                				  }
		
			                		  }
			                		  	  
			                  	  }
			        		}
			        	}
	        	}
	 }
	 	
	/**
	 * Converts element text with Integer.parseInt. It returns -1, after printing code 0020, when
	 * the text is not a plain decimal int: surrounding spaces or line breaks, a decimal point, or
	 * a value beyond the int range all fail. Several callers test for values above -1, so a real
	 * -1 in the document cannot be told apart from bad text.
	 */
	private static int parseIntString (String _intString) {
        int intValue = -1;

        try {

            intValue = Integer.parseInt(_intString);
        } catch (NumberFormatException exp) {
            System.out.println("ERROR 0020: Incorrect number format.\n" + exp.toString());
        }
        
        return intValue;
    }	
}
