/*
 * Adds nothing to RoomManagementInfo; it only gives that type its own name.
 */
package com.example.mowan.model;

public class RecordListInfo extends RoomManagementInfo {
}
