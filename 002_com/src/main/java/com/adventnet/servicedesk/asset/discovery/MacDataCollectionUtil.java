/*
 * Each get method takes the table of outputs keyed by the command lines of getCommandTable and
 * reads only the commands it needs, so the methods can be called in any order, and none keeps
 * state between calls. One-line outputs go through first, "key: value" outputs such as sw_vers and
 * the hardware report go through value, and nested system_profiler reports go through items, whose
 * Properties the list methods filter and rename to the caller's keys. Sizes pass through bytes. An
 * absent or non-Vector output yields null fields or empty results. Physical and virtual memory on
 * the OS info are divided by 1024; the computer's total memory stays in bytes.
 */
package com.adventnet.servicedesk.asset.discovery;

import com.adventnet.servicedesk.asset.ComputerSystemInfo;
import com.adventnet.servicedesk.asset.NetworkInfo;
import com.adventnet.servicedesk.asset.OperatingSystemInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Collects the inventory of a Mac reached over telnet/SSH (TelnetHandler runs the commands of
 * getCommandTable and hands back each command's output lines under the command). The results have
 * the shapes the Linux collector gives (OperatingSystemInfo, ComputerSystemInfo, Properties and
 * lists of Properties with the keys DiscoveryUtil reads); sizes are in bytes.
 */
public class MacDataCollectionUtil
{
	/**
	 * Each constant is both the command line run on the Mac and the key its output comes back
	 * under, so editing the text changes both.
	 */
	private static final String SW_VERS = "sw_vers";
	private static final String HOSTNAME = "hostname";
	private static final String MEMSIZE = "sysctl -n hw.memsize";
	private static final String SWAP = "sysctl -n vm.swapusage";
	private static final String CPU_BRAND = "sysctl -n machdep.cpu.brand_string";
	private static final String CPU_COUNT = "sysctl -n hw.ncpu";
	private static final String HARDWARE = "system_profiler SPHardwareDataType";
	private static final String DISPLAYS = "system_profiler SPDisplaysDataType";
	private static final String AUDIO = "system_profiler SPAudioDataType";
	private static final String MEMORY = "system_profiler SPMemoryDataType";
	private static final String SATA = "system_profiler SPSerialATADataType";
	private static final String NVME = "system_profiler SPNVMeDataType";
	private static final String PRINTERS = "system_profiler SPPrintersDataType";
	private static final String DF = "df -k";
	private static final String IFCONFIG = "ifconfig";
	/**
	 * Prints the owner of the console device, which is the user logged in at the screen.
	 */
	private static final String LOGGED_USER = "stat -f %Su /dev/console";

	/**
	 * A shared singleton; the parser holds no fields.
	 */
	private final LinuxDiscoveryParser parser = LinuxDiscoveryParser.getInstance();

	/** The commands to run on the Mac (key: the command line, as the outputs are keyed). */
	public Hashtable getCommandTable()
	{
		// The get methods here look outputs up by these keys, never by the label values.
		Hashtable commands = new Hashtable();
		commands.put(SW_VERS, "OS_Information");
		commands.put(HOSTNAME, "Computer_Information");
		commands.put(MEMSIZE, "Memory_Information");
		commands.put(SWAP, "Swap_Information");
		commands.put(CPU_BRAND, "CPU_Information");
		commands.put(CPU_COUNT, "CPU_Count");
		commands.put(HARDWARE, "Hardware_Information");
		commands.put(DISPLAYS, "Display_Information");
		commands.put(AUDIO, "Audio_Information");
		commands.put(MEMORY, "Memory_Modules");
		commands.put(SATA, "Disk_Information");
		commands.put(NVME, "NVMe_Information");
		commands.put(PRINTERS, "Printer_Information");
		commands.put(DF, "Disk_Space");
		commands.put(IFCONFIG, "NIC_Info");
		commands.put(LOGGED_USER, "Logged_User");
		return commands;
	}

	private static Vector lines(Hashtable outputTable, String command)
	{
		// A missing entry, or one that is not a Vector, becomes null, which every helper below
		// accepts and turns into null or an empty result.
		Object output = outputTable.get(command);
		return output instanceof Vector ? (Vector) output : null;
	}

	private String first(Hashtable outputTable, String command)
	{
		Vector output = lines(outputTable, command);
		// The first line trimmed. For hw.memsize, for example, this is a bare number such as
		// "17179869184".
		return parser.isValidOutput(output, null) ? output.elementAt(0).toString().trim() : null;
	}

	/** The value of the first "key: value" line of the output. */
	private String value(Vector output, String key)
	{
		// The colon right after the key keeps "Chip" from matching a "Chipset Model:" line. The
		// match is a substring anywhere in the line, so the first hit wins.
		String line = parser.getOutputLine(output, key + ":");
		if (line == null) {
			return null;
		}
		// "      Model Name: MacBook Pro" with key "Model Name" skips past "Model Name:" and gives
		// "MacBook Pro".
		String value = line.substring(line.indexOf(key + ":") + key.length() + 1).trim();
		// An empty value becomes null so that the callers' fallbacks, such as model to identifier,
		// still apply.
		return value.length() == 0 ? null : value;
	}

	/**
	 * The items of a system_profiler report: a line "Name:" opens an item, the "key: value" lines
	 * indented below it are its properties ("_name" holds its name).
	 */
	static List<Properties> items(Vector output)
	{
		List<Properties> items = new ArrayList<Properties>();
		if (output == null) {
			return items;
		}
		// Parallel stacks holding the items still open and the indents of their header lines.
		List<Properties> open = new ArrayList<Properties>();
		List<Integer> indents = new ArrayList<Integer>();
		for (int i = 0; i < output.size(); i++) {
			String line = String.valueOf(output.elementAt(i));
			String text = line.trim();
			if (text.length() == 0) {
				continue;
			}
			// The count of leading whitespace characters.
			int indent = line.length() - line.replaceAll("^\\s+", "").length();
			// Closes every open item whose header is as deep as or deeper than this line. A
			// sibling header therefore ends the previous item, and a property attaches only to a
			// header indented less than itself.
			while (!indents.isEmpty() && indents.get(indents.size() - 1) >= indent) {
				indents.remove(indents.size() - 1);
				open.remove(open.size() - 1);
			}
			int colon = text.indexOf(": ");
			// A header ends in ":" and has no ": ", as in "Color LCD:". A "key:" line with an
			// empty value also opens an item. Grouping headers such as "Displays:" become items
			// too, which is why callers filter by the properties an item has.
			if (text.endsWith(":") && colon == -1) {
				Properties item = new Properties();
				item.setProperty("_name", text.substring(0, text.length() - 1).trim());
				items.add(item);
				open.add(item);
				indents.add(indent);
			} else if (colon > 0 && !open.isEmpty()) {
				// The property goes to the innermost open item. Lines before any header are
				// dropped.
				open.get(open.size() - 1).setProperty(text.substring(0, colon).trim(), text.substring(colon + 2).trim());
			}
		}
		return items;
	}

	/** Bytes of a size such as "16 GB", "1536 MB" or "500.28 GB (500,277,790,720 bytes)"; null when unreadable. */
	static String bytes(String size)
	{
		if (size == null) {
			return null;
		}
		// The exact count in parentheses is preferred: "500.28 GB (500,277,790,720 bytes)" gives
		// "500277790720".
		int open = size.indexOf('(');
		if (open != -1 && size.indexOf("bytes", open) != -1) {
			String exact = size.substring(open + 1, size.indexOf("bytes", open)).replaceAll("[^0-9]", "");
			if (exact.length() > 0) {
				return exact;
			}
		}
		// Otherwise the number is scaled by a binary unit: "16 GB" gives 16 × 2^30 = 17179869184,
		// and "1536 MB" gives 1610612736. With no unit, or an unknown one, the factor is 1.
		StringTokenizer st = new StringTokenizer(size);
		try {
			double number = Double.parseDouble(st.nextToken().replace(",", ""));
			String unit = st.hasMoreTokens() ? st.nextToken().toUpperCase() : "B";
			long factor = unit.startsWith("T") ? 1L << 40 : unit.startsWith("G") ? 1L << 30 : unit.startsWith("M") ? 1L << 20 : unit.startsWith("K") ? 1L << 10 : 1L;
			return String.valueOf((long) (number * factor));
		} catch (Exception e) {
			return null;
		}
	}

	public OperatingSystemInfo getOSInformation(Hashtable outputTable)
	{
		OperatingSystemInfo os = new OperatingSystemInfo();
		Vector versions = lines(outputTable, SW_VERS);
		if (versions != null) {
			String name = value(versions, "ProductName");
			// "Mac OS X" is used when sw_vers answered but had no ProductName line.
			os.setName(name == null ? "Mac OS X" : name);
			os.setVersion(value(versions, "ProductVersion"));
			os.setBuildNumber(value(versions, "BuildVersion"));
		}
		String memory = first(outputTable, MEMSIZE);
		// Only a bare number is taken. It is converted from bytes to kilobytes: 17179869184 gives
		// 16777216.
		if (memory != null && memory.matches("\\d+")) {
			os.setTotalPhysicalMemory(String.valueOf(Long.parseLong(memory) / 1024));
		}
		String swap = first(outputTable, SWAP);
		if (swap != null && swap.indexOf("total =") != -1) {
			// From "total = 2048.00M  used = ...", the first token "2048.00M" is split to "2048.00
			// M" so that bytes reads the unit. That gives 2147483648 bytes, stored as 2097152.
			String total = bytes(parser.getData(swap.substring(swap.indexOf("total =") + 7), null, 0).replaceAll("([0-9.]+)([A-Za-z])", "$1 $2"));
			if (total != null) {
				os.setTotalVirtualMemory(String.valueOf(Long.parseLong(total) / 1024));
			}
		}
		return os;
	}

	public ComputerSystemInfo getComputerInformation(String hostName, Hashtable outputTable)
	{
		ComputerSystemInfo computer = new ComputerSystemInfo();
		String name = first(outputTable, HOSTNAME);
		// The scan's own host name is used when there is no hostname output or the Mac only knows
		// itself as "localhost...".
		computer.setName(name == null || name.startsWith("localhost") ? hostName : name);
		computer.setManufacturer("Apple Inc.");
		Vector hardware = lines(outputTable, HARDWARE);
		String model = value(hardware, "Model Name");
		String identifier = value(hardware, "Model Identifier");
		computer.setModel(model == null ? identifier : model);
		computer.setServiceTag(value(hardware, "Serial Number (system)"));
		String firmware = value(hardware, "System Firmware Version");
		// The firmware version is used when present; otherwise the Boot ROM version.
		computer.setBiosVersion(firmware == null ? value(hardware, "Boot ROM Version") : firmware);
		// "Book" in the model name or identifier (e.g. "MacBookPro18,1") marks a laptop.
		computer.setIsLaptop((model != null && model.indexOf("Book") != -1) || (identifier != null && identifier.indexOf("Book") != -1));
		computer.setUserName(first(outputTable, LOGGED_USER));
		// Kept in bytes, unlike the OS info.
		computer.setTotalPhysicalMemory(first(outputTable, MEMSIZE));
		int slots = 0;
		// Counts the memory report items that have a Size, slots marked "Empty" included. The
		// count is set only when at least one is found.
		for (Properties item : items(lines(outputTable, MEMORY))) {
			if (item.getProperty("Size") != null) {
				slots++;
			}
		}
		if (slots > 0) {
			computer.setMemorySlotsCount(String.valueOf(slots));
		}
		return computer;
	}

	/** CPUName, CPUManufacturer, CPUSpeed (MHz), CPUModel and CPUCount. */
	public Properties getCPUInformation(Hashtable outputTable)
	{
		Properties cpu = new Properties();
		Vector hardware = lines(outputTable, HARDWARE);
		// The order is the sysctl brand string, then the hardware report's "Chip", then its
		// "Processor Name".
		String brand = first(outputTable, CPU_BRAND);
		if (brand == null) {
			brand = value(hardware, "Chip");
		}
		if (brand == null) {
			brand = value(hardware, "Processor Name");
		}
		if (brand != null) {
			cpu.put("CPUName", brand);
			cpu.put("CPUModel", brand);
			// Anything without "Intel" in the brand is recorded as Apple.
			cpu.put("CPUManufacturer", brand.indexOf("Intel") != -1 ? "Intel" : "Apple");
		}
		String speed = value(hardware, "Processor Speed");
		if (speed != null) {
			try {
				double number = Double.parseDouble(parser.getData(speed, null, 0));
				// Converted to MHz: "2.3 GHz" gives 2300, and "800 MHz" stays 800. Text that does
				// not parse is stored as it came.
				cpu.put("CPUSpeed", String.valueOf(Math.round(speed.indexOf("GHz") != -1 ? number * 1000 : number)));
			} catch (Exception e) {
				cpu.put("CPUSpeed", speed);
			}
		}
		// The hardware report's count wins over hw.ncpu.
		String count = value(hardware, "Number of Processors");
		if (count == null) {
			count = first(outputTable, CPU_COUNT);
		}
		if (count != null) {
			cpu.put("CPUCount", count);
		}
		return cpu;
	}

	/** One NetworkInfo per interface with a MAC and an IPv4 address (ifconfig). */
	public ArrayList getNICInformation(Hashtable outputTable)
	{
		ArrayList nics = new ArrayList();
		Vector output = lines(outputTable, IFCONFIG);
		if (output == null) {
			return nics;
		}
		NetworkInfo nic = null;
		boolean hasMac = false;
		boolean hasAddress = false;
		// Runs one step past the end. The null line there acts as a final header, so the last
		// interface is flushed like the others.
		for (int i = 0; i <= output.size(); i++) {
			String line = i < output.size() ? String.valueOf(output.elementAt(i)) : null;
			// Interface headers start at column 0 with a name and a colon, as in "en0:
			// flags=8863<...>". Indented lines belong to the current interface.
			boolean newInterface = line == null || (line.length() > 0 && !Character.isWhitespace(line.charAt(0)) && line.indexOf(':') > 0);
			if (newInterface) {
				// Only interfaces that have both a MAC and an IPv4 address are kept, so loopback
				// and idle interfaces drop out.
				if (nic != null && hasMac && hasAddress) {
					nics.add(nic);
				}
				if (line == null) {
					break;
				}
				nic = new NetworkInfo();
				nic.setName(line.substring(0, line.indexOf(':')));
				hasMac = false;
				hasAddress = false;
				continue;
			}
			String text = line.trim();
			if (nic == null) {
				continue;
			}
			// "ether a4:83:..." gives token 1 as the MAC. "inet6" lines do not match "inet ", so
			// only IPv4 is read, and a later inet line overwrites an earlier one.
			if (text.startsWith("ether ")) {
				nic.setMacAddress(parser.formatMacAddress(parser.getData(text, null, 1)));
				hasMac = true;
			} else if (text.startsWith("inet ")) {
				nic.setIpAddress(parser.getData(text, null, 1));
				String mask = parser.getData(text, null, 3);
				if (mask != null && mask.startsWith("0x")) {
					mask = IpUtil.convertAddr(Long.parseLong(mask.substring(2), 16));
				}
				nic.setSubnet(mask);
				hasAddress = true;
			}
		}
		return nics;
	}

	/** Mounted volumes of local disks (df -k): Name (mount point), Size, FreeSpace, FileSystem. */
	public ArrayList getDiskPartitionInformation(Hashtable outputTable)
	{
		ArrayList partitions = new ArrayList();
		Vector output = lines(outputTable, DF);
		if (output == null) {
			return partitions;
		}
		// Starts at 1 to skip the column header line.
		for (int i = 1; i < output.size(); i++) {
			String line = String.valueOf(output.elementAt(i));
			String fileSystem = parser.getData(line, null, 0);
			// Only device-backed file systems are kept. Other df rows are skipped.
			if (fileSystem == null || !fileSystem.startsWith("/dev/")) {
				continue;
			}
			StringTokenizer st = new StringTokenizer(line);
			List<String> fields = new ArrayList<String>();
			while (st.hasMoreTokens()) {
				fields.add(st.nextToken());
			}
			// Needs nine fields. Field 1 is the size and field 3 the free space, both in 1024-byte
			// blocks, and the mount point runs from the ninth field to the end.
			if (fields.size() < 9) {
				continue;
			}
			// Rejoins the mount point with single spaces, so "/Volumes/My Disk" survives the
			// split.
			StringBuilder mount = new StringBuilder(fields.get(8));
			for (int f = 9; f < fields.size(); f++) {
				mount.append(' ').append(fields.get(f));
			}
			Properties partition = new Properties();
			partition.put("Name", mount.toString());
			partition.put("FileSystem", fileSystem);
			try {
				// Blocks are converted to bytes: 488245288 becomes 499963174912. Non-numeric
				// fields store "0" for both values.
				partition.put("Size", String.valueOf(Long.parseLong(fields.get(1)) * 1024L));
				partition.put("FreeSpace", String.valueOf(Long.parseLong(fields.get(3)) * 1024L));
			} catch (NumberFormatException e) {
				partition.put("Size", "0");
				partition.put("FreeSpace", "0");
			}
			partitions.add(partition);
		}
		return partitions;
	}

	/** Graphics cards: VideoCardNameName, VideoCardChipset, VideoCardMemory. */
	public ArrayList getVideoCardDetailsInformation(Hashtable outputTable)
	{
		ArrayList cards = new ArrayList();
		for (Properties item : items(lines(outputTable, DISPLAYS))) {
			String chipset = item.getProperty("Chipset Model");
			// Items without a chipset, such as grouping headers and displays, are skipped.
			if (chipset == null) {
				continue;
			}
			Properties card = new Properties();
			// The key is spelled as the readers of this Properties expect.
			card.put("VideoCardNameName", item.getProperty("_name"));
			card.put("VideoCardChipset", chipset);
			String memory = item.getProperty("VRAM (Total)");
			if (memory == null) {
				memory = item.getProperty("VRAM (Dynamic, Max)");
			}
			// With neither VRAM line present the card is still listed, but without
			// VideoCardMemory.
			String size = bytes(memory);
			if (size != null) {
				card.put("VideoCardMemory", size);
			}
			cards.add(card);
		}
		return cards;
	}

	/** The main display: Name, MonitorType, Manufacturer, Resolution. */
	public Properties getMonitorInformation(Hashtable outputTable)
	{
		Properties monitor = new Properties();
		Properties chosen = null;
		for (Properties item : items(lines(outputTable, DISPLAYS))) {
			// The first item with a Resolution is taken, and any later one marked "Main Display:
			// Yes" replaces it.
			if (item.getProperty("Resolution") != null && (chosen == null || "Yes".equals(item.getProperty("Main Display")))) {
				chosen = item;
			}
		}
		if (chosen != null) {
			monitor.put("Name", chosen.getProperty("_name"));
			monitor.put("Resolution", chosen.getProperty("Resolution"));
			// The type falls back to the item's name and the manufacturer to "Apple Inc.".
			monitor.put("MonitorType", chosen.getProperty("Display Type", chosen.getProperty("_name")));
			monitor.put("Manufacturer", chosen.getProperty("Vendor", "Apple Inc."));
		}
		return monitor;
	}

	/** The default output sound device: SoundCardName. */
	public Properties getSoundCardInformation(Hashtable outputTable)
	{
		Properties sound = new Properties();
		String name = null;
		for (Properties item : items(lines(outputTable, AUDIO))) {
			// The first device that has the line is taken, and a later "Yes" replaces it.
			if (item.getProperty("Default Output Device") != null && (name == null || "Yes".equals(item.getProperty("Default Output Device")))) {
				name = item.getProperty("_name");
			}
		}
		if (name != null) {
			sound.put("SoundCardName", name);
		}
		return sound;
	}

	/** Memory modules (slots holding memory): Name, Capacity, DeviceLocator, BankLabel. */
	public ArrayList getMemoryModulesInfo(Hashtable outputTable)
	{
		ArrayList modules = new ArrayList();
		for (Properties item : items(lines(outputTable, MEMORY))) {
			// Slots whose Size does not read as a size (such as "Empty") are skipped.
			String capacity = bytes(item.getProperty("Size"));
			if (capacity == null) {
				continue;
			}
			String slot = item.getProperty("_name");
			Properties module = new Properties();
			module.put("Name", item.getProperty("Type", slot));
			module.put("Capacity", capacity);
			// "BANK 0/DIMM0" gives BankLabel "BANK 0" and DeviceLocator "DIMM0". Without a slash,
			// both are the slot name.
			int slash = slot.indexOf('/');
			module.put("BankLabel", slash > 0 ? slot.substring(0, slash) : slot);
			module.put("DeviceLocator", slash > 0 ? slot.substring(slash + 1) : slot);
			modules.add(module);
		}
		return modules;
	}

	private List<Properties> disks(Hashtable outputTable)
	{
		List<Properties> disks = new ArrayList<Properties>();
		// Merges the SATA and NVMe reports. An item counts as a disk only with a Capacity plus a
		// Model or Serial Number, so items with a capacity alone are dropped.
		for (String command : new String[]{SATA, NVME}) {
			for (Properties item : items(lines(outputTable, command))) {
				if (item.getProperty("Capacity") != null && (item.getProperty("Model") != null || item.getProperty("Serial Number") != null)) {
					disks.add(item);
				}
			}
		}
		return disks;
	}

	/** Physical drives: Name, Description, Manufacturer, Driver. */
	public ArrayList getPhysicalDriveInfo(Hashtable outputTable)
	{
		ArrayList drives = new ArrayList();
		for (Properties disk : disks(outputTable)) {
			Properties drive = new Properties();
			drive.put("Name", disk.getProperty("_name"));
			drive.put("Description", disk.getProperty("Model", disk.getProperty("_name")));
			String model = disk.getProperty("Model", disk.getProperty("_name"));
			// The first word of the model, e.g. "APPLE" from "APPLE SSD AP0512Q".
			drive.put("Manufacturer", parser.getData(model, null, 0));
			if (disk.getProperty("Revision") != null) {
				drive.put("Driver", disk.getProperty("Revision"));
			}
			drives.add(drive);
		}
		return drives;
	}

	/** Hard disks: HDModel, HDSize (bytes), HDSerialNumber, HDManufacturer; with fixedOnly, removable media are left out. */
	public ArrayList getHardDiskInfo(Hashtable outputTable, boolean fixedOnly)
	{
		ArrayList hardDisks = new ArrayList();
		for (Properties disk : disks(outputTable)) {
			// Only an explicit "Yes" excludes a disk. A missing line keeps it.
			if (fixedOnly && "Yes".equals(disk.getProperty("Removable Media"))) {
				continue;
			}
			Properties hardDisk = new Properties();
			String model = disk.getProperty("Model", disk.getProperty("_name"));
			hardDisk.put("HDModel", model);
			String size = bytes(disk.getProperty("Capacity"));
			if (size != null) {
				hardDisk.put("HDSize", size);
			}
			if (disk.getProperty("Serial Number") != null) {
				hardDisk.put("HDSerialNumber", disk.getProperty("Serial Number"));
			}
			hardDisk.put("HDManufacturer", parser.getData(model, null, 0));
			hardDisks.add(hardDisk);
		}
		return hardDisks;
	}

	/** Printers: Name, Network ("true" for printers reached over the network), Default. */
	public ArrayList getPrinterInfo(Hashtable outputTable)
	{
		ArrayList printers = new ArrayList();
		for (Properties item : items(lines(outputTable, PRINTERS))) {
			// Items with none of these lines, such as the report's grouping header, are skipped.
			if (item.getProperty("Status") == null && item.getProperty("URI") == null && item.getProperty("Default") == null) {
				continue;
			}
			Properties printer = new Properties();
			printer.put("Name", item.getProperty("_name"));
			String uri = item.getProperty("URI", "");
			// A printer counts as networked unless its URI starts with "usb:" or its Print Server
			// is "Local". A missing URI is read as "", so it does not count as USB.
			printer.put("Network", String.valueOf(!uri.startsWith("usb:") && !"Local".equals(item.getProperty("Print Server"))));
			printer.put("Default", String.valueOf("Yes".equals(item.getProperty("Default"))));
			printers.add(printer);
		}
		return printers;
	}
}
