/*
 * Holds one advertise-user record of eight fields and converts it to and from the PackData wire
 * format. names() lists the field names in the order that packData writes them and unpackData
 * reads them. size() must agree byte for byte with packData, so a caller can allocate the output
 * buffer before packing. On the wire the record is a field-count byte followed by a type tag and a
 * value for each field. Reading checks the count and every tag and throws PackException on a
 * mismatch.
 */
package com.belrebex.protocol.advertise;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

public class UserDTO implements PackStruct{

  /**
   * The numeric fields start at 0, and uid_ and url_ stay null until they are set or unpacked.
   */
  protected long id_ = 0;
  protected long advertiseId_ = 0;
  protected long orgId_ = 0;
  protected String uid_;
  protected long startTime_ = 0;
  protected long endTime_ = 0;
  protected int status_ = 0;
  protected String url_;

  /**
   * Returns a new list on each call, so callers may change it. Its order must stay the same as the
   * field order in packData and unpackData.
   */
  public static ArrayList<String> names() {
    ArrayList<String> fieldNames = new ArrayList< String >(8);
    fieldNames.add("id");
    fieldNames.add("advertiseId");
    fieldNames.add("orgId");
    fieldNames.add("uid");
    fieldNames.add("startTime");
    fieldNames.add("endTime");
    fieldNames.add("status");
    fieldNames.add("url");
    return fieldNames;
  }

  public long getId() {
    return id_;
  }
  public void setId(long id_) {
    this.id_ = id_;
  }
  public long getAdvertiseId() {
    return advertiseId_;
  }
  public void setAdvertiseId(long advertiseId_) {
    this.advertiseId_ = advertiseId_;
  }
  public long getOrgId() {
    return orgId_;
  }
  public void setOrgId(long orgId_) {
    this.orgId_ = orgId_;
  }
  public String getUid() {
    return uid_;
  }
  public void setUid(String uid_) {
    this.uid_ = uid_;
  }
  public long getStartTime() {
    return startTime_;
  }
  public void setStartTime(long startTime_) {
    this.startTime_ = startTime_;
  }
  public long getEndTime() {
    return endTime_;
  }
  public void setEndTime(long endTime_) {
    this.endTime_ = endTime_;
  }
  public int getStatus() {
    return status_;
  }
  public void setStatus(int status_) {
    this.status_ = status_;
  }
  public String getUrl() {
    return url_;
  }
  public void setUrl(String url_) {
    this.url_ = url_;
  }

  @Override
  public int size() 
  {
    // 9 covers the leading field-count byte plus one type-tag byte for each of the eight fields.
    // The other terms are PackData's encoded size of each value. Adding a field to packData means
    // raising this constant and extending the sum.
    return 9 
           + PackData.getSize(id_) 
           + PackData.getSize(advertiseId_) 
           + PackData.getSize(orgId_) 
           + PackData.getSize(uid_) 
           + PackData.getSize(startTime_) 
           + PackData.getSize(endTime_) 
           + PackData.getSize(status_) 
           + PackData.getSize(url_);
  }

  public void packData(PackData packData) 
  {
    // unpackData checks the count byte 8. Tag 2 comes before each long or int value and tag 3
    // before each string, and unpackData expects the same tags in the same order.
    packData.packByte((byte)8);
    packData.packByte(((byte)2));
    packData.packLong(id_);
    packData.packByte(((byte)2));
    packData.packLong(advertiseId_);
    packData.packByte(((byte)2));
    packData.packLong(orgId_);
    packData.packByte(((byte)3));
    packData.packString(uid_);
    packData.packByte(((byte)2));
    packData.packLong(startTime_);
    packData.packByte(((byte)2));
    packData.packLong(endTime_);
    packData.packByte(((byte)2));
    packData.packInt(status_);
    packData.packByte(((byte)3));
    packData.packString(url_);
  }

  public void unpackData(PackData packData) throws PackException
  {
    // A count below 8 fails with code 3 before any value is read.
    int fieldNum = packData.unpackByte();
    if(fieldNum < 8) {
      throw new PackException(3, "PACK_LENGTH_ERROR");
    }

    // Each field is read as a type tag and then a value. A tag of the wrong type aborts with code
    // 5, which leaves the fields already read overwritten and the later ones unchanged.
    boolean isMatch = PackData.matchType(packData.unpackFieldType().baseType_, ((byte)2));
    if(isMatch) {
      id_ = packData.unpackLong();
    }
    else {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    isMatch = PackData.matchType(packData.unpackFieldType().baseType_, ((byte)2));
    if(isMatch) {
      advertiseId_ = packData.unpackLong();
    }
    else {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    isMatch = PackData.matchType(packData.unpackFieldType().baseType_, ((byte)2));
    if(isMatch) {
      orgId_ = packData.unpackLong();
    }
    else {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    isMatch = PackData.matchType(packData.unpackFieldType().baseType_, ((byte)3));
    if(isMatch) {
      uid_ = packData.unpackString();
    }
    else {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    isMatch = PackData.matchType(packData.unpackFieldType().baseType_, ((byte)2));
    if(isMatch) {
      startTime_ = packData.unpackLong();
    }
    else {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    isMatch = PackData.matchType(packData.unpackFieldType().baseType_, ((byte)2));
    if(isMatch) {
      endTime_ = packData.unpackLong();
    }
    else {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    // status_ shares tag 2 with the long fields but is read with unpackInt, which matches the
    // packInt call in packData.
    isMatch = PackData.matchType(packData.unpackFieldType().baseType_, ((byte)2));
    if(isMatch) {
      status_ = packData.unpackInt();
    }
    else {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }
    isMatch = PackData.matchType(packData.unpackFieldType().baseType_, ((byte)3));
    if(isMatch) {
      url_ = packData.unpackString();
    }
    else {
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    }

    // A count above 8 is accepted, and peekField is called once for each extra field, so a count
    // of 10 gives two calls. This means the eight fields here must come first, in this order.
    for(int i = 8;i < fieldNum;i++) {
      packData.peekField();
    }
  }
}
