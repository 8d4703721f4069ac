/*
 * Holds the fixed names and static lookup tables for inventory and asset handling: display-case
 * type and status strings, lists of entity names, a map from scan-data table names to entity
 * names, and JSON arrays describing actions, each with a dotted "name" key, an action "key", a
 * required "role" and a lowercase HTTP method. Nothing here is computed at run time beyond class
 * initialisation, where field initialisers and static blocks run in textual order, so each map is
 * filled before any code outside the class can read it. The JSON and map containers are ordinary
 * mutable objects; only the two list fields wrapped with Collections.unmodifiableList reject
 * changes.
 */
package com.calvodex.sdpod.v3api.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetConstants {	
	
	/**
	 * Type names in display case; EXTENDED_ENTITIES and DEFAULT_PRODUCTTYPES reuse these same
	 * spellings, so renaming a value here changes what those lists must match.
	 */
	public static final String ROUTER = "Router"; 
	public static final String PRINTER	 = "Printer";
	public static final String WORKSTATION = "Workstation";
	public static final String SERVER = "Server";
	public static final String ASSET = "Asset";
	public static final String CONSUMABLE = "Consumable";
	public static final String COMPONENT = "Component";
	public static final String IT = "IT";
	public static final String NON_IT = "NON-IT";
	public static final String SOFTWARE = "Software";
	public static final String PRODUCT = "Product";
	public static final String SWITCH = "Switch";
	/**
	 * Lowercase action keys in underscore form, distinct from the display-case names above.
	 */
	public static final String SCAN	 = "scan";
	public static final String COPY_ASSET	 = "asset_copy";
	public static final String CONFIG_DEPRECIATION = "configure_depreciation";
	/**
	 * Asset state names contain spaces and capitals exactly as written, so comparisons against
	 * them must match case and spacing.
	 */
	public static final String IN_STORE = "In Store";
	public static final String IN_USE	 = "In Use";
	public static final String IN_REPAIR	 = "In Repair";
	public static final String EXPIRED	 = "Expired";
	public static final String DISPOSED	 = "Disposed";
	
	
	/**
	 * Entity names in lowercase, unlike the display-case constants, including the "ci" variants of
	 * asset and workstation; the unmodifiable wrapper makes add or remove calls through this field
	 * throw UnsupportedOperationException.
	 */
	public static final List<String> ASSET_ENTITES_LIST = Collections
            .unmodifiableList(new ArrayList<String>() {
                // The anonymous subclass inherits Serializable from ArrayList, so it declares its
                // own serialVersionUID; the instance initialiser block below fills it before it is
                // wrapped.
                private static final long serialVersionUID = 1L;
                {
                	add("asset");
        			add("printer");
        			add("switch");
        			add("workstation");
        			add("router");
        			add("assetci");
        			add("workstationci");
                }
            });
	
	/**
	 * Internal names of the shipped product types the product itself works with (each has its own
	 * scan and entity handling), so they cannot be hidden.
	 */
	public static final List<String> DEFAULT_PRODUCTTYPES = Collections.unmodifiableList(Arrays.asList(WORKSTATION, SERVER, PRINTER, ROUTER, SWITCH));


	/**
	 * Spelled as literals rather than through SWITCH, PRINTER and ROUTER, but the values are the
	 * same display-case strings, so a contains check against those constants matches.
	 */
	public static final List<String> EXTENDED_ENTITIES = Collections
            .unmodifiableList(new ArrayList<String>() {
                private static final long serialVersionUID = 1L;
                {
                	add("Switch");
        			add("Printer");
        			add("Router");
                }
            });
	
			/**
			 * Keys are scan-data table names and values are entity names; several keys share one
			 * value, for example SoundCardInfo, MemoryInfo, OsInfo, SystemInfo, MonitorInfo and
			 * KeyboardInfo all map to "workstation", so the map cannot be inverted without losing
			 * keys.
			 */
			public static final HashMap<String, String> TABLENAMEVSENTITYNAME	 = new HashMap<String, String>();
		
				
				static {
					TABLENAMEVSENTITYNAME.put("DriveInfo", "workstation_logical_drive");
					TABLENAMEVSENTITYNAME.put("HardDiskInfo", "workstation_hard_disk");
					TABLENAMEVSENTITYNAME.put("PhysicalDriveInfo", "workstation_physical_drive");
					TABLENAMEVSENTITYNAME.put("NetworkInfo", "network_adapter");
					TABLENAMEVSENTITYNAME.put("ProcessorInfo", "workstation_processor");
					TABLENAMEVSENTITYNAME.put("MultiMediaInfo", "workstation_video_card");
					TABLENAMEVSENTITYNAME.put("MemoryModuleInfo", "workstation_memory_module");
					TABLENAMEVSENTITYNAME.put("MemoryModuleInfo", "workstation_memory_module");
					TABLENAMEVSENTITYNAME.put("UsbInfo", "workstation_usb_controller");
					TABLENAMEVSENTITYNAME.put("PortInfo", "workstation_port");
					TABLENAMEVSENTITYNAME.put("MouseInfo", "workstation_mouse");
					TABLENAMEVSENTITYNAME.put("PrinterInfo", "workstation_printer");
					// These six tables have no entity of their own and resolve to the parent
					// "workstation" entity.
					TABLENAMEVSENTITYNAME.put("SoundCardInfo", "workstation");
					TABLENAMEVSENTITYNAME.put("MemoryInfo", "workstation");
					TABLENAMEVSENTITYNAME.put("OsInfo", "workstation");
					TABLENAMEVSENTITYNAME.put("SystemInfo", "workstation");
					TABLENAMEVSENTITYNAME.put("MonitorInfo", "workstation");
					TABLENAMEVSENTITYNAME.put("KeyboardInfo", "workstation");
					// Virtual machine and host tables map to entities without the "workstation_"
					// prefix used by the hardware tables above.
					TABLENAMEVSENTITYNAME.put("VMInfo", "virtual_machine");
					TABLENAMEVSENTITYNAME.put("VMHosts", "virtual_host");
				
				}

				/**
				 * Each entry is a JSONObject chained through put, which returns the same object,
				 * so one expression builds the whole array; JSONArray keeps insertion order, which
				 * is the order the actions are listed in.
				 */
				public static final JSONArray LIST_COMMONLINKS = new JSONArray()
						.put(new JSONObject().put("name", "sdp.inventory.listview.modifystate")
								.put("key", "modify_state")
								.put("role", "ModifyInventoryWS")
								.put("method", "put"))
		
						.put(new JSONObject().put("name", "sdp.inventory.addtogroup.addtogroup")
								.put("key", "add_to_group")
								.put("role", "ModifyInventoryWS")
								.put("method", "put"))
		
						.put(new JSONObject().put("name", "sdp.asset.ws.adddepreciation")
								.put("key", "add_depreciation")
								.put("role", "ModifyInventoryWS")
								.put("method", "post"));

				/**
				 * Same entry shape as LIST_COMMONLINKS; every action here requires the
				 * ModifyInventoryWS role and uses put except reconcile, which uses post.
				 */
				public static final JSONArray LIST_ASSET_LINKS = new JSONArray()
						.put(new JSONObject().put("name", "sdp.inventory.listviewWS.assigntodept")
								.put("key", "assign_to_department")
								.put("role", "ModifyInventoryWS")
								.put("method", "put"))
		
						.put(new JSONObject().put("name", "sdp.asset.ws.modifytype")
								.put("key", "modify_type")
								.put("role", "ModifyInventoryWS")
								.put("method", "put"))
		
						.put(new JSONObject().put("name", "sdp.purchase.reconcile.label")
								.put("key", "reconcile")
								.put("role", "ModifyInventoryWS")
								.put("method", "post"))
		
						.put(new JSONObject().put("name", "sdp.asset.listview.assign.site")
								.put("key", "assign_to_site")
								.put("role", "ModifyInventoryWS")
								.put("method", "put"));
		
						/**
						 * Two of these three actions require the "Scan Now" role, a role string
						 * containing a space, while change_scan_credential requires
						 * ModifyInventoryWS.
						 */
						public static final JSONArray LIST_IT_ASSET_LINKS = new JSONArray()
								.put(new JSONObject().put("name", "sdp.inventory.scanNowAction")
										.put("key", "scan_now")
										.put("role", "Scan Now")
										.put("method", "post"))
				
								.put(new JSONObject().put("name", "sdp.inventory.workstation.scan.result.scanexcluded")
										.put("key", "excluded_from_scan")
										.put("role", "Scan Now")
										.put("method", "post"))
				
								.put(new JSONObject().put("name", "sdp.inventory.wsRtPanel.changecredential")
										.put("key", "change_scan_credential")
										.put("role", "ModifyInventoryWS")
										.put("method", "post"));

		/**
		 * agent_remote_setting here requires SDAdmin, whereas the same key in WORKSTATION_LINKS
		 * requires AERemoteControl, so the role an action needs depends on which array a caller
		 * reads.
		 */
		public static final JSONArray LIST_WORKSTATION_LINKS = new JSONArray()
				.put(new JSONObject().put("name", "sdp.wslistview.actiontab.changeasserver")
						.put("key", "change_as_server")
						.put("role", "ModifyInventoryWS")
						.put("method", "put"))
		
				.put(new JSONObject().put("name", "sdp.inventory.listview.rdsprompt")
						.put("key", "agent_remote_setting")
						.put("role", "SDAdmin")
						.put("method", "post"))
		
				.put(new JSONObject().put("name", "sdp.asset.scan.agentaction.uninstall")
						.put("key", "uninstall_agent")
						.put("role", "ModifyInventoryWS")
						.put("method", "post"))
		
				.put(new JSONObject().put("name", "sdp.asset.scan.agentaction.upgrade")
						.put("key", "upgrade_agent")
						.put("role", "ModifyInventoryWS")
						.put("method", "post"));

		/**
		 * Several keys here also appear in other arrays (add_depreciation in LIST_COMMONLINKS,
		 * modify_type in LIST_ASSET_LINKS); each array holds its own JSONObject, so changing an
		 * action's role or method means editing every array that lists it.
		 */
		public static final JSONArray COMMONLINKS = new JSONArray()
				.put(new JSONObject().put("name", "sdp.inventory.wsRtPanel.copyresource")
						.put("key", "copy_asset")
						.put("role", "CreateInventoryWS")
						.put("method", "post"))
		
				.put(new JSONObject().put("name", "sdp.contract.addNew.PPView")
						.put("key", "print_preview")
						.put("role", "ViewInventoryWS")
						.put("method", "get"))
		
				.put(new JSONObject().put("name", "sdp.asset.ws.adddepreciation")
						.put("key", "add_depreciation")
						.put("role", "ModifyInventoryWS")
						.put("method", "post"))
		
				.put(new JSONObject().put("name", "sdp.asset.ws.modifytype")
						.put("key", "modify_type")
						.put("role", "ModifyInventoryWS")
						.put("method", "put"))
		
				.put(new JSONObject().put("name", "sdp.inventory.swDetail.rtPanel.attachdocument")
						.put("key", "attach_document")
						.put("role", "ModifyInventoryWS")
						.put("method", "put"));

public static final JSONArray ASSET_LINKS = new JSONArray()
					.put(new JSONObject().put("name", "sdp.inventory.wsRtPanel.attachAsset.title")
							.put("key", "attach_asset")
							.put("role", "ModifyInventoryWS")
							.put("method", "put"))
					.put(new JSONObject().put("name", "sdp.inventory.wsRtPanel.attachcomp.title")
							.put("key", "attach_component")
							.put("role", "ModifyInventoryWS")
							.put("method", "put"));

/**
 * A one-entry array whose single action duplicates the last entry of LIST_IT_ASSET_LINKS as a
 * separate object.
 */
public static final JSONArray IT_ASSET_LINKS = new JSONArray()
								.put(new JSONObject().put("name", "sdp.inventory.wsRtPanel.changecredential")
										.put("key", "change_scan_credential")
										.put("role", "ModifyInventoryWS")
										.put("method", "post"));

/**
 * uninstall_agent and upgrade_agent match the entries in LIST_WORKSTATION_LINKS;
 * change_credential, agent_remote_setting and help all require AERemoteControl and use post.
 */
public static final JSONArray WORKSTATION_LINKS = new JSONArray()
										.put(new JSONObject().put("name", "sdp.inventory.breadcrumb.addSW")
												.put("key", "add_software")
												.put("role", "ModifyInventoryWS")
												.put("method", "post"))
				
										.put(new JSONObject().put("name", "sdp.asset.scan.agentaction.uninstall")
												.put("key", "uninstall_agent")
												.put("role", "ModifyInventoryWS")
												.put("method", "post"))
				
										.put(new JSONObject().put("name", "sdp.asset.scan.agentaction.upgrade")
												.put("key", "upgrade_agent")
												.put("role", "ModifyInventoryWS")
												.put("method", "post"))
				
										.put(new JSONObject().put("name", "sdp.inventory.remote.changecredential")
												.put("key", "change_credential")
												.put("role", "AERemoteControl")
												.put("method", "post"))
				
										.put(new JSONObject().put("name", "sdp.inventory.listview.rdsprompt")
												.put("key", "agent_remote_setting")
												.put("role", "AERemoteControl")
												.put("method", "post"))
				
										.put(new JSONObject().put("name", "common.help")
												.put("key", "help")
												.put("role", "AERemoteControl")
												.put("method", "post"));

/**
 * A LinkedHashMap, so iteration follows insertion order, not the "order" values; those values are
 * strings and not unique, since numbering restarts at "1" for Projector and again for Keyboard.
 */
public static final LinkedHashMap<String, JSONObject> INTERNAL_COMPONENTTYPE = new LinkedHashMap<String, JSONObject>();

										
static {
    // The "order" values are strings, so sorting them as text puts "10" before "2"; comparing by
    // number needs an explicit parse, for example Integer.parseInt("10") gives 10, which sorts
    // after 2.
    INTERNAL_COMPONENTTYPE.put("Access Point", new JSONObject().put("order", "1"));
    INTERNAL_COMPONENTTYPE.put("Printer", new JSONObject().put("order", "2"));
    INTERNAL_COMPONENTTYPE.put("Router", new JSONObject().put("order", "3"));
    INTERNAL_COMPONENTTYPE.put("Switch", new JSONObject().put("order", "4"));
    // Workstation is the only entry with a "children" array, whose nested entries carry their own
    // "name" and an "order" that starts again at "1".
    INTERNAL_COMPONENTTYPE.put("Workstation",
        new JSONObject().put("order", "5").put("children", new JSONArray()
            .put(new JSONObject().put("name", "Laptop").put("order", "1"))
            .put(new JSONObject().put("name", "Desktop").put("order", "2"))));
    INTERNAL_COMPONENTTYPE.put("Server", new JSONObject().put("order", "6"));
    INTERNAL_COMPONENTTYPE.put("Firewall", new JSONObject().put("order", "7"));
    INTERNAL_COMPONENTTYPE.put("IP Phone", new JSONObject().put("order", "8"));
    INTERNAL_COMPONENTTYPE.put("IPS", new JSONObject().put("order", "9"));
    INTERNAL_COMPONENTTYPE.put("NTP", new JSONObject().put("order", "10"));
    INTERNAL_COMPONENTTYPE.put("Rack", new JSONObject().put("order", "11"));
    INTERNAL_COMPONENTTYPE.put("Room Sensor", new JSONObject().put("order", "12"));
    INTERNAL_COMPONENTTYPE.put("Smart Phone", new JSONObject().put("order", "13"));
    INTERNAL_COMPONENTTYPE.put("Storage Device", new JSONObject().put("order", "14"));
    INTERNAL_COMPONENTTYPE.put("Tablet", new JSONObject().put("order", "15"));
    INTERNAL_COMPONENTTYPE.put("UPS", new JSONObject().put("order", "16"));
    INTERNAL_COMPONENTTYPE.put("Video Encoder", new JSONObject().put("order", "17"));
    // From here the numbering restarts, so Projector shares order "1" with Access Point; any
    // lookup by order value alone can match more than one type.
    INTERNAL_COMPONENTTYPE.put("Projector", new JSONObject().put("order", "1"));
    INTERNAL_COMPONENTTYPE.put("Scanner", new JSONObject().put("order", "2"));
    INTERNAL_COMPONENTTYPE.put("Switch Ports", new JSONObject().put("order", "3"));
    INTERNAL_COMPONENTTYPE.put("Keyboard", new JSONObject().put("order", "1"));
}

			/**
			 * Maps each group key to an array of entries with "name", "order" and "key";
			 * JSONObject does not promise any key order, so the order of the groups themselves is
			 * not kept, while within each array the entries are inserted in ascending "order".
			 */
			public static final JSONObject LEFT_NAV_OTHER_CATEEGORIES = new JSONObject();
	static {
					// The two virtual entries use keys "virtual_host" and "virtual_machines",
					// singular and plural respectively.
					LEFT_NAV_OTHER_CATEEGORIES.put("virtual_hosts_VMs", new JSONArray()
							.put(new JSONObject().put("name", "sdp.inventory.asset.vmhostslistview.vmhosts")
									.put("order", "1")
									.put("key", "virtual_host"))
							.put(new JSONObject().put("name", "sdp.inventory.asset.vmlistview.vms")
									.put("order", "2")
									.put("key", "virtual_machines")));
				
					// Five software views numbered "1" through "5", matching their position in the
					// array.
					LEFT_NAV_OTHER_CATEEGORIES.put("software", new JSONArray()
							.put(new JSONObject().put("name", "sdp.inventory.lhsViews.sw")
									.put("order", "1")
									.put("key", "scanned_software"))
							.put(new JSONObject().put("name", "sdp.inventory.breadcrumb.software")
									.put("order", "2")
									.put("key", "software_summary"))
							.put(new JSONObject().put("name", "sdp.software.license.agreement.linkname")
									.put("order", "3")
									.put("key", "license_agreement"))
							.put(new JSONObject().put("name", "sdp.inventory.lhsViews.sl")
									.put("order", "4")
									.put("key", "software_license"))
							.put(new JSONObject().put("name", "sdp.common.leftnav.ServicePacks")
									.put("order", "5")
									.put("key", "service_pack")));
				
					LEFT_NAV_OTHER_CATEEGORIES.put("asset_loan", new JSONArray()
							.put(new JSONObject().put("name", "sdp.asset.loan.registry")
									.put("order", "1")
									.put("key", "loan_registry"))
							.put(new JSONObject().put("name", "sdp.inventory.assetListViewAction.leasedAssetsFilter")
									.put("order", "2")
									.put("key", "loaned_assets"))
							.put(new JSONObject().put("name", "sdp.asset.loan.loanableAssets")
									.put("order", "3")
									.put("key", "loanable_assets"))
							.put(new JSONObject().put("name", "sdp.inventory.home.leaseExpiredAssets")
									.put("order", "4")
									.put("key", "loan_expired_assets")));
				
					// The barcode entries use names starting "ae." rather than "sdp."; the entry
					// shape is otherwise the same as in the other groups.
					LEFT_NAV_OTHER_CATEEGORIES.put("barcode", new JSONArray()
							.put(new JSONObject().put("name", "ae.barcode.generation")
									.put("order", "1")
									.put("key", "barcode_generation"))
							.put(new JSONObject().put("name", "ae.barcode.printBarcodes")
									.put("order", "2")
									.put("key", "print_barcodes"))
							.put(new JSONObject().put("name", "ae.barcode.history")
									.put("order", "3")
									.put("key", "barcode_history")));
				
					// As with every group here, putting a second value under an existing group key
					// would replace the whole array, since JSONObject.put overwrites.
					LEFT_NAV_OTHER_CATEEGORIES.put("groups", new JSONArray()
							.put(new JSONObject().put("name", "sdp.inventory.breadcrumb.managegroups")
									.put("order", "1")
									.put("key", "manage_groups"))
							.put(new JSONObject().put("name", "sdp.inventory.breadcrumb.newgroups")
									.put("order", "2")
									.put("key", "new_groups")));
				
					
				}
				
			
}
