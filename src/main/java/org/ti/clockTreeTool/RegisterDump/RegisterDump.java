/*
 * Saves and restores the values of the registers a clock tree reports as used, and writes two
 * related text outputs. The constructor takes the used-register list, sorts it by physical address
 * and keeps the full register-name array. A dump writes a DeviceName header followed by one
 * address/value line per register, in one of two formats. Loading first checks that header against
 * the current device, then reopens the file and copies each parsed value into the register with
 * the matching address. The used-register report also removes each listed register from the name
 * array, so the array shrinks with each report.
 */
package org.ti.clockTreeTool.RegisterDump;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.ti.clockTreeTool.model.Bitfield;
import org.ti.clockTreeTool.model.ClockTree;
import org.ti.clockTreeTool.model.Register;

public class RegisterDump {
    /**
     * rd1Format lines look like 0x4A004100 0x00000001, while rd2Format wraps the address in
     * brackets: [0x4A004100] 0x00000001. A format of -1 makes both the dump and the load return
     * false without touching the file.
     */
    public static final int rd1Format = 0;
    public static final int rd2Format = 1;
    
    /**
     * Raw list of Register objects, kept in ascending physical-address order after construction;
     * every dump and the load lookup walk it.
     */
    ArrayList PRCMusedRegisters;
    /**
     * Names are matched against the form module name, a dot, a space, then register name.
     */
    String []PRCMAllRegisters;
    
    public RegisterDump(ClockTree _clkTree) {
        // With a null tree both fields stay null, and the methods that walk them throw
        // NullPointerException.
        if(_clkTree!=null) {
            PRCMusedRegisters = _clkTree.getPRCM_usedRegisters();
            PRCMAllRegisters = _clkTree.getRegisterNames();
            // This sort fixes the order of every dump and of the GEL script's read lines.
            addressSort(PRCMusedRegisters);
        }
    }
    
    /**
     * Bubble sort on physical address, ascending: each outer pass moves the largest remaining
     * address to index out. Equal addresses are never swapped, so they keep their relative order.
     */
    private void addressSort(ArrayList registers) {
        for (int out = registers.size()-1; out > 0; out--) {
            for (int in = 0; in < out; in++) {
                Register regIN = (Register)registers.get(in);
                Register regIN1 = (Register)registers.get(in+1);
                if (regIN.getPhysicalAddress() > regIN1.getPhysicalAddress()) {
                    swap(registers, in, in+1);
                }
            }
        }
    }
    
    /**
     * Swaps neighbours using only insert and remove. For [A,B] with one=0 and two=1: add(0,B)
     * gives [B,A,B], remove(1) gives [B,B], add(1,A) gives [B,A,B], and remove(2) gives [B,A]. The
     * remove indices assume two is greater than one, which addressSort always passes.
     */
    private void swap(ArrayList registers, int one, int two) {
        Register temp = (Register)registers.get(one);
        registers.add(one,registers.get(two));
        registers.remove(one+1);
        registers.add(two, temp);
        registers.remove(two+1);
        
    }
    
    /**
     * Returns true only when the header and every line are written. On IOException it prints the
     * trace, shows an error dialog and returns false.
     */
    public boolean dump_PRCM_Registers(String _fileName, int _format, String _deviceName) {
        if ( _format != -1 ) {
            try {
                FileWriter writer = new FileWriter(_fileName) ;
                dump_deviceName(writer,_deviceName);
                dump_PRCM_Registers(writer, _format);
                writer.close();    
                return true;
            } catch (IOException e) {
                e.printStackTrace() ;
                JOptionPane.showMessageDialog( new JFrame(), "FILE NOT WRITTEN\n"+_fileName+"\n", "ERROR",  JOptionPane.ERROR_MESSAGE);
            }
        }
        return false;
    }
    
    public boolean load_PRCM_Registers(String _fileName,int _format, String _deviceName) {
        boolean loaded = false;
        if ( _format != -1 ) {
            try {
                FileReader reader = new FileReader(_fileName) ;
                String deviceName = load_deviceName(reader);
                // The expected name is normalized the same way dump_deviceName writes it, so 'OMAP
                // 4' given here matches 'OMAP_4' in the file.
                _deviceName=cleanSpaces(_deviceName);
                if(deviceName !=null && deviceName.length()>0) {
                    if (deviceName.equals(_deviceName) )  {
                        // The first BufferedReader has consumed the header and may have buffered
                        // past it, so the file is reopened to parse from its first line.
                        reader.close();
                        reader = new FileReader(_fileName) ;
                        load_PRCM_Registers(_fileName, reader, _format);
                        loaded = true;
                    }else {
                        String message = "INCOMPATIBLE DEVICE TYPE "+deviceName+" OF FILE\n"+_fileName+"\n";
                        JOptionPane.showMessageDialog( new JFrame(), message, "ERROR",  JOptionPane.ERROR_MESSAGE);
                    }
                }else {
                    // The empty string returned when no DeviceName line exists also ends up here.
                    String message = "UNKNOWN DEVICE TYPE OF FILE\n"+_fileName+"\n";
                    JOptionPane.showMessageDialog( new JFrame(), message, "ERROR",  JOptionPane.ERROR_MESSAGE);
                }
                // Closes whichever reader is current, which is the reopened one when the names
                // matched.
                reader.close() ;
            } catch (FileNotFoundException e){
                String message = "FILE NOT FOUND\n"+_fileName+"\n";
                JOptionPane.showMessageDialog( new JFrame(), message, "ERROR",  JOptionPane.ERROR_MESSAGE);
            }catch (IOException x) {
                x.printStackTrace();
            }
        }
        return loaded;
    }
    
    /**
     * Trims leading and trailing spaces and turns inner spaces into underscores. Example: ' OMAP 4
     * ' becomes 'OMAP 4 ', then 'OMAP 4', then 'OMAP_4'. Null or empty input is returned
     * unchanged, and only the space character is treated this way.
     */
    private String cleanSpaces(String _string) {
        String localString1=_string;
        String localString2=_string;
        if(_string!=null && _string.length()>0) {
            int i;
            //removes space bars from the begining
            for(i=0;i<_string.length() && _string.charAt(i)==' '; i++) {
                // Each step cuts from the original string, so after the loop localString1 starts
                // at the first non-space character.
                localString1 = _string.substring(i+1,_string.length());
            }
            //removes space bars from the ending
            localString2 = localString1;
            for(i=localString1.length()-1;i>-1 && localString1.charAt(i)==' '; i--) {
                localString2 = localString1.substring(0,i);
            }
            //replace space by _
            localString2 = localString2.replace(' ','_');
        }
        return localString2;
    }
    
    /**
     * Returns the last space-separated token of the first line whose first token is DeviceName and
     * which has at least two tokens, or an empty string if there is none.
     */
    private String load_deviceName(FileReader _reader) {
        String line;
        
        BufferedReader input = new BufferedReader(_reader) ;
        try {
            while((line = input.readLine())!= null){
                String [] strings = line.split(" ");
                if( strings.length>1 && strings[0].equals("DeviceName")) {
                    return strings[strings.length-1];
                }
            }
            
        } catch (IOException x) {
            x.printStackTrace();
        }
        return "";
    }
    
    /**
     * Only lines with exactly two tokens are parsed, and a line counts only if both tokens pass
     * isHexString after optional bracket removal. Each unparsed line not starting with DeviceName
     * shows its own error dialog, and parsing continues. Example: the rd2 line [0x4A004100]
     * 0x00000001 yields address 0x4A004100 and data 1.
     */
    private void load_PRCM_Registers(String _fileName,FileReader _reader,int _format) {
        String line;
        long address=0x00000000;
        long data=0x00000000;
        boolean addressSet=false;
        boolean dataSet=false;
        BufferedReader input=null;
        input = new BufferedReader(_reader) ;
        try {
            while((line = input.readLine())!= null){
                String [] strings = line.split(" ");
                // Reset for each line so a value parsed on an earlier line never counts for this
                // one.
                addressSet=false;
                dataSet=false;
                if( strings.length==2 && !strings[0].equals("DeviceName"))  {
                    String addrString = strings[0];
                    if(_format==rd2Format)
                        addrString = clipBrackets(addrString);
                    if(isHexString(addrString)) {
                        addrString = clipHex(addrString) ;
                        // Sixteen hex digits fit because the parse is unsigned.
                        address = Long.parseUnsignedLong(addrString,16);
                        addressSet = true;
                    }
                    
                    String dataString = strings[1] ;
                    if(isHexString(dataString) ) {
                        dataString = clipHex(dataString) ;
                        data = Long.parseUnsignedLong(dataString,16) ;
                        dataSet=true;
                    }
                    if(addressSet && dataSet) {
                        // Addresses with no matching used register are ignored without any
                        // message.
                        loadRegisterData(address,data);
                    }
                }
                if(!(addressSet && dataSet)) {
                    if(!strings[0].equals("DeviceName")) {
                        String message = "CORRUPTED FILE FORMAT\n"+_fileName+"\n";
                        JOptionPane.showMessageDialog( new JFrame(), message, "ERROR",  JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }catch (IOException x){
            x.printStackTrace();
        }
    }
    
    private void loadRegisterData(long _address, long _data){
        Register reg = getRegister(_address) ;
        if(reg!=null)
            reg.setValue(_data);
    }
    private Register getRegister(long _address) {
        for(int i=0 ; i<PRCMusedRegisters.size();i++) {
            Register reg = (Register)PRCMusedRegisters.get(i);
            if ( reg.getPhysicalAddress() == _address) {
                return reg;
            }
        }
        return null;
    }
    /**
     * Keeps the text after the first '[' and then before the first ']'; either bracket may be
     * absent.
     */
    private String clipBrackets(String _string) {
        String string = _string;
        if(string!=null && string.length()>0) {
            if(string.contains("[")){
                int beginIndex = string.indexOf('[');
                string = string.substring(beginIndex+1) ;
            }
            if(string.contains("]")) {
                int endIndex = string.indexOf(']');
                string = string.substring(0,endIndex);
            }
        }
        return string;
    }
    
    /**
     * Keeps the text after the first 0x. Example: 0x1F splits into an empty piece and 1F.
     */
    private String clipHex(String _string) {
        String string = _string;
        if(string!=null && string.length()>0) {
            if(string.contains("0x")){
                String [] str = string.split("0x");
                if(str.length>1)
                    string = str[1];
            }
        }
        return string;
    }
    
    private boolean isHexString(String _string) {
        // Requires a lowercase 0x prefix and 1 to 16 hex digits of either case, so bare digits or
        // 0X are rejected.
        if(_string.matches("0x[0-9a-fA-F]{1,16}")) {
            return true;
        }
        return false;
    }
    
    /**
     * Writes each used register as its name, address and value, then each of its bitfields. Every
     * used bitfield with the same name adds one star before the bitfield. It then lists the names
     * left in PRCMAllRegisters under an Unused Registers heading. The removals replace the array,
     * so they persist after the call.
     */
    public void dump_PRCM_usedRegisters(FileWriter _writer) throws IOException{
         
        for(int i=0 ; i<PRCMusedRegisters.size();i++) {
            Register reg = (Register)PRCMusedRegisters.get(i);
            ArrayList all_bitfields = reg.getBitfields();
            ArrayList used_bitfields = reg.getPRCM_usedBitfields();
            Bitfield bf;
            String address = processHexString(32,Long.toHexString(reg.getPhysicalAddress()));
            String value = processHexString(32,Long.toHexString(reg.getValue()));
            
            _writer.write(reg.getName()+"  0x"+address+"  0x"+value+"\n");
            for(int j=0;j<all_bitfields.size();j++) {
                bf = (Bitfield)all_bitfields.get(j);
                for(int k=0; k<used_bitfields.size();k++) {
                    if(bf.getName().equals( ((Bitfield)used_bitfields.get(k)).getName())) {
                        _writer.write("*");
                    }
                }
                _writer.write("  "+bf.getName()+"\n");
            }
            _writer.write("\n");
            // Matches the 'module. name' form. The contains check comes first because
            // removeFromAllRegisters sizes its result one shorter than the array, which fits only
            // when the name is present.
            if(containsInAllRegisters(reg.getModuleName() + ". " + reg.getName())) {
                removeFromAllRegisters(reg.getModuleName() + ". " + reg.getName());
            }
        }

        _writer.write("Unused Registers \n");
        _writer.write("---------------- \n");
        for(int i=0; i<this.PRCMAllRegisters.length; i++) {
            _writer.write(PRCMAllRegisters[i] + " \n");
        }
    }
    
    /**
     * Same success and error handling as the register dump, but without a format check.
     */
    public boolean dump_GEL_File(String _fileName,String _deviceName, String _deviceAcronym) {
        try {
            FileWriter writer = new FileWriter(_fileName) ;
            dump_CTT_GEL(writer, _deviceName, _deviceAcronym);
            writer.close();    
            return true;
        } catch (IOException e) {
            e.printStackTrace() ;
            JOptionPane.showMessageDialog( new JFrame(), "FILE NOT WRITTEN\n"+_fileName+"\n", "ERROR",  JOptionPane.ERROR_MESSAGE);
        } 
        return false;
    }
    
    /**
     * Writes a GEL script whose menu entry opens a window and prints a DeviceName line. Then, for
     * each used register in address order, it prints the address with the value read from it.
     */
    private void dump_CTT_GEL(FileWriter _writer, String _deviceName, String _deviceAcronym) throws IOException{
        _writer.write("menuitem \"CTT_"+_deviceAcronym+"_REG_DUMP\"\n\n");
        _writer.write("hotmenu Memory_Dump(){\n");
        _writer.write(" unsigned int i, size = " + this.PRCMusedRegisters.size() + ";\n");
        _writer.write(" unsigned long* address;\n\n");
        _writer.write(" GEL_OpenWindow(\"Registers dump\");\n\n");
        _writer.write("  GEL_TextOut(\"DeviceName "+cleanSpaces(_deviceName)+"\\n\",\"Registers dump\");\n");
        for(int i=0;i<PRCMusedRegisters.size();i++){
            Register reg = (Register)PRCMusedRegisters.get(i);
            String address = processHexString(32,Long.toHexString(reg.getPhysicalAddress()));
            _writer.write("  address = 0x"+address+";\n");
            _writer.write("  GEL_TextOut(\"%x %x \\n\",\"Registers dump\",,,,address,*address);\n");
        }
        _writer.write("}");
    }
    
    private boolean containsInAllRegisters(String name) {
        for(int i=0; i<PRCMAllRegisters.length; i++) {
            if (PRCMAllRegisters[i].equals(name)) {
                return true;
            }
        }
        return false;
    }
    
    private void removeFromAllRegisters(String name) {
        // Rebuilds the array without any element equal to name.
        String [] registers = new String[PRCMAllRegisters.length-1];
        int index = 0;
        for(int i=0; i<PRCMAllRegisters.length; i++) {
            if (!PRCMAllRegisters[i].equals(name)) {
                registers[index] = PRCMAllRegisters[i];
                index++;
            } 
        }
        PRCMAllRegisters = registers;
    }

    private void dump_deviceName(FileWriter _writer, String _name) throws IOException {
        _name=cleanSpaces(_name);
        _writer.write("DeviceName "+_name+"\n");
    }
    private void dump_PRCM_Registers(FileWriter _writer, int _format) throws IOException {
        for(int i=0;i<PRCMusedRegisters.size();i++) {
            Register reg = (Register)PRCMusedRegisters.get(i);
            String address = processHexString(32,Long.toHexString(reg.getPhysicalAddress()));
            String value = processHexString(32,Long.toHexString(reg.getValue()));
            if(_format == RegisterDump.rd1Format)
                _writer.write("0x"+address+" 0x"+value+"\n");
            else if( _format == RegisterDump.rd2Format)
                _writer.write("[0x"+address+"] 0x"+value+"\n");
        }
        
    }
    /**
     * Left-pads with zeros until the digits cover size bits; for 32 bits, '4a00' becomes
     * '00004a00'. Longer strings are left as they are. Sizes of 0 or less, or 64 and above, return
     * the input unchanged.
     */
    private String processHexString(int size, String _hex) {
        if (size <=0 || size >=64) return _hex;
        while ((_hex.length()*4) <size) {
            _hex ="0"+_hex;
        }
        return _hex;
    }
}
