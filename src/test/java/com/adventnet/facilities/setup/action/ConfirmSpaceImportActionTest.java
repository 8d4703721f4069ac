/*
 * Exercises the space import over HTTP as the administrator. A CSV is sent as hand-built multipart
 * form data to ImportSpaceDetails.do, storedName reads the stored file name back from the mapping
 * page, and ConfirmSpaceImport.do is posted with the column indexes for building, floor and room.
 * Results are checked straight in the database through rooms, which lists the building/floor/room
 * paths for one run's building. The third case posts a path outside the upload folder directly and
 * expects nothing imported, and each test deletes the files it made in a finally block.
 */
package com.adventnet.facilities.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Spaces imported from a file behind the licence check: the file sent to ImportSpaceDetails.do, its
 * columns offered for mapping, then ConfirmSpaceImport.do makes one building with its floor and two
 * rooms of the file's lines.
 */
public class ConfirmSpaceImportActionTest {

	@Test
	public void importsBuildingsFloorsAndRoomsOfAFile() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// Base-36 nano time, so the file name and every building, floor and room name belong to
		// this run alone and rooms(run) sees only its own rows.
		String run = Long.toString(System.nanoTime(), 36);
		String file = "fdspace-" + run + ".csv";
		String stored = null;
		try {
			// a file of the working folder named as the upload stays as it is
			java.nio.file.Files.writeString(new File(file).toPath(), "kept");
			// Each part opens with two dashes and the boundary, a blank line separates its headers
			// from its content, and the closing boundary carries two extra dashes. The CSV inside
			// uses plain newlines, and its header row names the three columns later mapped by
			// index 0, 1 and 2.
			String boundary = "----fdspace" + run;
			String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"step\"\r\n\r\nNext\r\n"
					+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"spaceDetails\"\r\n\r\nSpace\r\n"
					+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"theFile\"; filename=\"" + file + "\"\r\nContent-Type: text/csv\r\n\r\n"
					+ "Building,Floor,Room\nTower" + run + ",Ground" + run + ",Hall" + run + "\nTower" + run + ",Ground" + run + ",Lab" + run + "\n\r\n"
					+ "--" + boundary + "--\r\n";
			HttpResponse<String> mapFields = admin.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/ImportSpaceDetails.do"))
					.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
					HttpResponse.BodyHandlers.ofString());
			assertEquals(200, mapFields.statusCode());
			assertTrue(mapFields.body().contains("action=\"/ConfirmSpaceImport.do\""));
			// The same-named file in the working folder still holds its own text, so the upload
			// did not land on it.
			assertEquals("kept", java.nio.file.Files.readString(new File(file).toPath()));
			// Set before the import so the finally block can delete the stored copy even if a
			// later assertion fails.
			stored = storedName(mapFields.body());

			// buildingName=0, floorName=1 and roomName=2 map the CSV columns by position, and
			// siteID=1 matches the site that rooms() filters on.
			HttpResponse<String> imported = BehindLicence.post(admin, "/ConfirmSpaceImport.do",
					"importData=Import&fileName=" + file + "&filePath=" + stored + "&spaceDetails=Space&siteID=1&buildingName=0&floorName=1&roomName=2");
			assertEquals(200, imported.statusCode());
			// Both lines share one building and one floor, so the import must yield a single
			// building and floor holding two rooms. rooms orders by room name, which puts Hall
			// before Lab.
			assertEquals(List.of("Tower" + run + "/Ground" + run + "/Hall" + run, "Tower" + run + "/Ground" + run + "/Lab" + run), rooms(run));
			// an imported room has no room type; its form still opens with its name
			Object hall = com.adventnet.persistence.DataAccess.get("RoomDefinition", new com.adventnet.ds.query.Criteria(
					com.adventnet.ds.query.Column.getColumn("RoomDefinition", "ROOMNAME"), "Hall" + run, com.adventnet.ds.query.QueryConstants.EQUAL)).getFirstValue("RoomDefinition", "ROOMID");
			HttpResponse<String> edit = BehindLicence.get(admin, "/RoomDef.do?TYPE=Edit&ROOMID=" + hall);
			assertEquals(200, edit.statusCode());
			assertTrue(edit.body().contains("value=\"Hall" + run + "\""));
		} finally {
			new File(file).delete();
			if (stored != null) {
				new File(stored).delete();
			}
		}
	}

	@Test
	public void aNewBuildingGetsItsRoomOnAFloorNamedAsInAnotherBuilding() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String run = Long.toString(System.nanoTime(), 36);
		String file = "fdspace-" + run + ".csv";
		try {
			String boundary = "----fdspace" + run;
			String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"step\"\r\n\r\nNext\r\n"
					+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"spaceDetails\"\r\n\r\nSpace\r\n"
					+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"theFile\"; filename=\"" + file + "\"\r\nContent-Type: text/csv\r\n\r\n"
					+ "Building,Floor,Room\nTower" + run + ",Ground" + run + ",Hall" + run + "\nTower" + run + "b,Ground" + run + ",Hall" + run + "\n\r\n"
					+ "--" + boundary + "--\r\n";
			HttpResponse<String> mapFields = admin.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/ImportSpaceDetails.do"))
					.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
					HttpResponse.BodyHandlers.ofString());
			assertEquals(200, mapFields.statusCode());
			// From here file holds the stored name, so the import posts it as both fileName and
			// filePath, and the finally block deletes the stored copy.
			file = storedName(mapFields.body());

			assertEquals(200, BehindLicence.post(admin, "/ConfirmSpaceImport.do",
					"importData=Import&fileName=" + file + "&filePath=" + file + "&spaceDetails=Space&siteID=1&buildingName=0&floorName=1&roomName=2").statusCode());
			assertEquals(List.of("Tower" + run + "/Ground" + run + "/Hall" + run), rooms(run));
			// The second building's name is the first one's plus b, so rooms(run + "b") finds it
			// on its own. Each building must list Hall on a floor of the shared name, which shows
			// that the floor was not taken only from the first building.
			assertEquals(List.of("Tower" + run + "b/Ground" + run + "/Hall" + run), rooms(run + "b"));
		} finally {
			new File(file).delete();
		}
	}

	@Test
	public void aFileOutsideTheUploadFolderIsNotImported() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String run = Long.toString(System.nanoTime(), 36);
		// A fresh temp directory gives a path outside the upload folder; its absolute path is
		// URL-encoded because it carries separators.
		File folder = java.nio.file.Files.createTempDirectory("fdspace").toFile();
		File file = new File(folder, "fdspace-" + run + ".csv");
		try {
			java.nio.file.Files.writeString(file.toPath(), "Building,Floor,Room\nTower" + run + ",Ground" + run + ",Hall" + run + "\n");

			BehindLicence.post(admin, "/ConfirmSpaceImport.do", "importData=Import&fileName=" + file.getName() + "&filePath="
					+ java.net.URLEncoder.encode(file.getAbsolutePath(), "UTF-8") + "&spaceDetails=Space&siteID=1&buildingName=0&floorName=1&roomName=2");
			// An empty list means no building of this run's name exists, so the file was not read.
			assertEquals(List.of(), rooms(run));
		} finally {
			file.delete();
			folder.delete();
		}
	}

	/** The name the upload is stored under, which the mapping page hands on. */
	private static String storedName(String mapFields) {
		// Takes the text after the first filePath value attribute and cuts it at the next quote; a
		// page without that field makes the [1] access throw ArrayIndexOutOfBoundsException.
		return mapFields.split("name=\"filePath\" value=\"")[1].split("\"")[0];
	}

	/**
	 * Returns building/floor/room for each room in site 1 whose building is named Tower plus the
	 * suffix, sorted by room name. The list is empty when there is no such building; for example,
	 * rooms(run) never includes the Tower…b building, because the name must match exactly.
	 */
	private static List<String> rooms(String run) throws Exception {
		List<String> rooms = new ArrayList<>();
		try (Connection c = RelationalAPI.getInstance().getConnection();
				PreparedStatement ps = c.prepareStatement("SELECT b.BUILDINGNAME, f.FLOORNAME, r.ROOMNAME FROM RoomDefinition r"
						+ " JOIN FloorDefinition f ON f.FLOORID = r.FLOORID JOIN BuildingDefinition b ON b.BUILDINGID = f.BUILDINGID"
						+ " WHERE b.BUILDINGNAME = ? AND b.SITEID = 1 ORDER BY r.ROOMNAME")) {
			ps.setString(1, "Tower" + run);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					rooms.add(rs.getString(1) + "/" + rs.getString(2) + "/" + rs.getString(3));
				}
			}
		}
		return rooms;
	}
}
