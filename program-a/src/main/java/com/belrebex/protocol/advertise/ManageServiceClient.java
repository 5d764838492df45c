/*
 * Client stubs for a remote "ManageService" that lists, saves, deletes, sorts and sets status on
 * locations, adverts and advert users, all sharing one lazily created instance from get(). Each
 * remote call runs three steps in order. First a static __pack method sizes a byte buffer exactly
 * and writes a field count, then a type tag before each field, then the field values. Next, invoke
 * sends that buffer under the service and method name. Last, a static __unpack method turns the
 * reply into an int result and fills any out-parameters. The short overloads fix the timeout at
 * 10000 and asyncWrite at true.
 */
package com.belrebex.protocol.advertise;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableInteger;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Transport comes from AaceCaller.invoke; this class only encodes requests and decodes replies.
 */
public class ManageServiceClient extends AaceCaller {
	
	/**
	 * Guards creation of the shared instance so that only one thread builds it.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	/**
	 * Volatile, so a thread that reads a non-null value without the lock sees a fully built
	 * object.
	 */
	private static volatile ManageServiceClient uniqInstance = null;
	
	/**
	 * Double-checked lazy creation: the lock is taken only while no instance exists yet.
	 */
	public static ManageServiceClient get() {
		ManageServiceClient tmp = uniqInstance;
		if (tmp != null) {
			return tmp;
		}
		uniqLock_.lock();
		// Read again under the lock, because another thread may have created the instance between
		// the first check and lock().
		tmp = uniqInstance;
		if (tmp != null) {
			uniqLock_.unlock();
			return tmp;
		}		
		uniqInstance = new ManageServiceClient();
		uniqLock_.unlock();		
		return uniqInstance;
	}
	
	/**
	 * Buffer length is param.size() plus two bytes: the field count 1 and the struct tag 6 written
	 * before param's own bytes.
	 */
	public static byte[] __packLocationList(ListParam param) {
		PackData pack = new PackData();
		byte[] buff = new byte[param.size() + 2];
		pack.resetOutBuff(buff);
		pack.packByte((byte)1);
		pack.packByte((byte)6);		
		param.packData(pack);
		return buff;
	}
	
	/**
	 * Returns the transport retcode if it is non-zero; otherwise returns the server's leading int
	 * result, filling totalNum and appending the decoded locations to list, which is not cleared
	 * first.
	 */
	public static int __unpackLocationList(ResponseNode data, MutableInteger totalNum, ArrayList<LocationDTO> list) {
		int ret = data.getRetcode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.resetInBuff(data.getRspdata());		
		try {
			// The reply always starts with the server's int result, which becomes the return value
			// when the rest decodes; an unreadable result gives -90006.
			ret = pack.unpackInt();
		}
		catch (PackException e) {
			return -90006;
		}
		try {
			// The payload after the result must hold at least two fields, the total count and the
			// list.
			byte fieldCount = pack.unpackByte();	
			if (fieldCount < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			if (!PackData.matchType(pack.unpackFieldType().baseType_, (byte)2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// totalNum is set before the list is read, so it keeps the total even if list decoding
			// fails later.
			totalNum.set(pack.unpackInt());
			if (!PackData.matchType(pack.unpackFieldType().baseType_, (byte)4))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");				
			int count = pack.unpackInt();
			// Rejects negative counts and counts above 10485760 before ensureCapacity, so a
			// corrupt count cannot force a huge allocation.
			if (count > 10485760 || count < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			list.ensureCapacity(count);
			for (int index = 0; index < count; ++index) {
				LocationDTO tmp= new LocationDTO();
				tmp.unpackData(pack);
				list.add(tmp);
			}
		}
		catch (PackException e) {
			// On a decoding error a non-zero server result is returned as is, otherwise -90006;
			// list may already hold the entries decoded before the failure.
			if (ret != 0)
				return ret;
			return -90006;
		}
		return ret;
	}
	
	public int locationList(ListParam param, MutableInteger totalNum, ArrayList<LocationDTO> list) {
		return locationList(param, totalNum, list, 10000, true);
	}
	
	/**
	 * The response node is passed straight to the unpack step, which checks its retcode before
	 * touching its data.
	 */
	public int locationList(ListParam param, MutableInteger totalNum, ArrayList<LocationDTO> list, int timeout, boolean asyncWrite) {
		byte[] outData = __packLocationList(param);
		ResponseNode ret = this.invoke("ManageService", "locationList", outData, timeout, asyncWrite);
		return __unpackLocationList(ret, totalNum, list);
	}
	
	/**
	 * Same layout as __packLocationList: count 1, struct tag 6, then dto's packed bytes.
	 */
	public static byte[] __packLocationSave(LocationDTO dto) {
		PackData pack = new PackData();
		byte[] buff = new byte[dto.size() + 2];
		pack.resetOutBuff(buff);
		pack.packByte((byte)1);
		pack.packByte((byte)6);		
		dto.packData(pack);
		return buff;
	}
	
	/**
	 * The reply to a save carries only the server's int result; no payload follows.
	 */
	public static int __unpackLocationSave(ResponseNode data) {
		int ret = data.getRetcode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.resetInBuff(data.getRspdata());		
		try {
			ret = pack.unpackInt();
		}
		catch (PackException e) {
			return -90006;
		}
		return ret;
	}
	
	public int locationSave(LocationDTO dto) {
		return locationSave(dto, 10000, true);
	}
	
	public int locationSave(LocationDTO dto, int timeout, boolean asyncWrite) {
		byte[] outData = __packLocationSave(dto);
		ResponseNode ret = this.invoke("ManageService", "locationSave", outData, timeout, asyncWrite);
		return __unpackLocationSave(ret);
	}
	
	/**
	 * One long field: count byte, type tag 2, then the id, hence getSize(id) + 2.
	 */
	public static byte[] __packLocationDel(long id) {
		PackData pack = new PackData();
		byte[] buff = new byte[PackData.getSize(id) + 2];
		pack.resetOutBuff(buff);
		pack.packByte((byte)1);
		pack.packByte((byte)2);
		pack.packLong(id);
		return buff;
	}
	
	public static int __unpackLocationDel(ResponseNode data) {
		int ret = data.getRetcode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.resetInBuff(data.getRspdata());		
		try {
			ret = pack.unpackInt();
		}
		catch (PackException e) {
			return -90006;
		}
		return ret;
	}
	
	public int locationDel(long id) {
		return locationDel(id, 10000, true);
	}
	
	public int locationDel(long id, int timeout, boolean asyncWrite) {
		byte[] outData = __packLocationDel(id);
		ResponseNode ret = this.invoke("ManageService", "locationDel", outData, timeout, asyncWrite);
		return __unpackLocationDel(ret);
	}
	
	public static byte[] __packLocationStatus(long id, int status) {
		PackData pack = new PackData();
		// Two fields add three header bytes: the count 2 and a tag 2 before each of id and status.
		// With getSize(id) = a and getSize(status) = b, the buffer is a + b + 3.
		byte[] buff = new byte[PackData.getSize(id) + 3 + PackData.getSize(status)];
		pack.resetOutBuff(buff);
		pack.packByte((byte)2);
		pack.packByte((byte)2);
		pack.packLong(id);
		pack.packByte((byte)2);
		pack.packInt(status);
		return buff;
	}
	
	public static int __unpackLocationStatus(ResponseNode data) {
		int ret = data.getRetcode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.resetInBuff(data.getRspdata());		
		try {
			ret = pack.unpackInt();
		}
		catch (PackException e) {
			return -90006;
		}
		return ret;
	}
	
	public int locationStatus(long id, int status) {
		return locationStatus(id, status, 10000, true);
	}
	
	public int locationStatus(long id, int status, int timeout, boolean asyncWrite) {
		byte[] outData = __packLocationStatus(id, status);
		ResponseNode ret = this.invoke("ManageService", "locationStatus", outData, timeout, asyncWrite);
		return __unpackLocationStatus(ret);
	}
	
	/**
	 * Encodes exactly like __packLocationList; only the remote method name differs.
	 */
	public static byte[] __packLocationAdvList(ListParam param) {
		PackData pack = new PackData();
		byte[] buff = new byte[param.size() + 2];
		pack.resetOutBuff(buff);
		pack.packByte((byte)1);
		pack.packByte((byte)6);		
		param.packData(pack);
		return buff;
	}
	
	/**
	 * Decodes the same reply shape as __unpackLocationList: result, total, then a list of
	 * LocationDTO.
	 */
	public static int __unpackLocationAdvList(ResponseNode data, MutableInteger totalNum, ArrayList<LocationDTO> list) {
		int ret = data.getRetcode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.resetInBuff(data.getRspdata());		
		try {
			ret = pack.unpackInt();
		}
		catch (PackException e) {
			return -90006;
		}
		try {
			byte fieldCount = pack.unpackByte();	
			if (fieldCount < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			if (!PackData.matchType(pack.unpackFieldType().baseType_, (byte)2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			totalNum.set(pack.unpackInt());
			if (!PackData.matchType(pack.unpackFieldType().baseType_, (byte)4))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");				
			int count = pack.unpackInt();
			if (count > 10485760 || count < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			list.ensureCapacity(count);
			for (int index = 0; index < count; ++index) {
				LocationDTO tmp= new LocationDTO();
				tmp.unpackData(pack);
				list.add(tmp);
			}
		}
		catch (PackException e) {
			if (ret != 0)
				return ret;
			return -90006;
		}
		return ret;
	}
	
	public int locationAdvList(ListParam param, MutableInteger totalNum, ArrayList<LocationDTO> list) {
		return locationAdvList(param, totalNum, list, 10000, true);
	}
	
	public int locationAdvList(ListParam param, MutableInteger totalNum, ArrayList<LocationDTO> list, int timeout, boolean asyncWrite) {
		byte[] outData = __packLocationAdvList(param);
		ResponseNode ret = this.invoke("ManageService", "locationAdvList", outData, timeout, asyncWrite);
		return __unpackLocationAdvList(ret, totalNum, list);
	}
	
	/**
	 * Same request layout as the location list calls: one struct field holding param.
	 */
	public static byte[] __packAdvList(ListParam param) {
		PackData pack = new PackData();
		byte[] buff = new byte[param.size() + 2];
		pack.resetOutBuff(buff);
		pack.packByte((byte)1);
		pack.packByte((byte)6);		
		param.packData(pack);
		return buff;
	}
	
	/**
	 * Same decoding steps as the location list, but each element is read as an AdvDTO.
	 */
	public static int __unpackAdvList(ResponseNode data, MutableInteger totalNum, ArrayList<AdvDTO> list) {
		int ret = data.getRetcode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.resetInBuff(data.getRspdata());		
		try {
			ret = pack.unpackInt();
		}
		catch (PackException e) {
			return -90006;
		}
		try {
			byte fieldCount = pack.unpackByte();	
			if (fieldCount < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			if (!PackData.matchType(pack.unpackFieldType().baseType_, (byte)2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			totalNum.set(pack.unpackInt());
			if (!PackData.matchType(pack.unpackFieldType().baseType_, (byte)4))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");				
			int count = pack.unpackInt();
			if (count > 10485760 || count < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			list.ensureCapacity(count);
			for (int index = 0; index < count; ++index) {
				AdvDTO tmp= new AdvDTO();
				tmp.unpackData(pack);
				list.add(tmp);
			}
		}
		catch (PackException e) {
			if (ret != 0)
				return ret;
			return -90006;
		}
		return ret;
	}
	
	public int advList(ListParam param, MutableInteger totalNum, ArrayList<AdvDTO> list) {
		return advList(param, totalNum, list, 10000, true);
	}
	
	public int advList(ListParam param, MutableInteger totalNum, ArrayList<AdvDTO> list, int timeout, boolean asyncWrite) {
		byte[] outData = __packAdvList(param);
		ResponseNode ret = this.invoke("ManageService", "advList", outData, timeout, asyncWrite);
		return __unpackAdvList(ret, totalNum, list);
	}
	
	/**
	 * One list field of structs. A null list needs 4 bytes: count, list tag 4, element tag 6 and a
	 * single zero byte in place of the count. Otherwise the size is 3 header bytes plus
	 * getSize(list.size()) plus each element's size; for two adverts of sizes 10 and 12 that is 3
	 * + getSize(2) + 22.
	 */
	public static byte[] __packAdvSave(ArrayList<AdvDTO> list) {
		PackData pack = new PackData();
		int size = -1;
		if (list == null) {
			size = 4 ;
		} else {
			size = 3 + PackData.getSize(list.size());			
			for (int i = 0; i < list.size(); ++i) {
				size += list.get(i).size();
			}
		}			
		byte[] buff = new byte[size];
		pack.resetOutBuff(buff);
		pack.packByte((byte)1);
		pack.packByte((byte)4);
		pack.packByte((byte)6);
		if(list == null) {
			pack.packByte((byte)0);
		} else {
			pack.packInt(list.size());
			for(int i = 0; i < list.size(); ++i) {
				list.get(i).packData(pack);
			}
		}
		return buff;
	}
	
	/**
	 * The reply holds one field, a list of longs, appended to list in reply order; list is not
	 * cleared first.
	 */
	public static int __unpackAdvSave(ResponseNode data, ArrayList<Long> list) {
		int ret = data.getRetcode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.resetInBuff(data.getRspdata());		
		try {
			ret = pack.unpackInt();
		}
		catch (PackException e) {
			return -90006;
		}
		try {
			byte fieldCount = pack.unpackByte();	
			// Only one field is required here, unlike the list calls that need two.
			if (fieldCount < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			if (!PackData.matchType(pack.unpackFieldType().baseType_, (byte)4))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");				
			int count = pack.unpackInt();
			if (count > 10485760 || count < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			list.ensureCapacity(count);
			for (int index = 0; index < count; ++index) {
				// Each element is read as a raw long and boxed before being added.
				Long tmp= new Long(pack.unpackLong());
				list.add(tmp);
			}
		}
		catch (PackException e) {
			if (ret != 0)
				return ret;
			return -90006;
		}
		return ret;
	}
	
	/**
	 * ret is an out-parameter that receives the ids returned by the server.
	 */
	public int advSave(ArrayList<AdvDTO> list, ArrayList<Long> ret) {
		return advSave(list, ret, 10000, true);
	}
	
	public int advSave(ArrayList<AdvDTO> list, ArrayList<Long> ret, int timeout, boolean asyncWrite) {
		byte[] outData = __packAdvSave(list);
		ResponseNode res = this.invoke("ManageService", "advSave", outData, timeout, asyncWrite);
		return __unpackAdvSave(res, ret);
	}
	
	public static byte[] __packAdvDetail(long id) {
		PackData pack = new PackData();
		byte[] buff = new byte[PackData.getSize(id) + 2];
		pack.resetOutBuff(buff);
		pack.packByte((byte)1);
		pack.packByte((byte)2);
		pack.packLong(id);
		return buff;
	}
	
	/**
	 * The reply holds one struct field, tag 6, which is decoded into the caller's dto in place.
	 */
	public static int __unpackAdvDetail(ResponseNode data, AdvDTO dto) {
		int ret = data.getRetcode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.resetInBuff(data.getRspdata());		
		try {
			ret = pack.unpackInt();
		}
		catch (PackException e) {
			return -90006;
		}
		try {
			byte fieldCount = pack.unpackByte();	
			if (fieldCount < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			if (!PackData.matchType(pack.unpackFieldType().baseType_, (byte)6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");			
			if(dto == null)
				dto = new AdvDTO();
			dto.unpackData(pack);
		}
		catch (PackException e) {
			if (ret != 0)
				return ret;
			return -90006;
		}
		return ret;
	}
	
	public int advDetail(long id, AdvDTO dto) {
		return advDetail(id, dto, 10000, true);
	}
	
	public int advDetail(long id, AdvDTO dto, int timeout, boolean asyncWrite) {
		byte[] outData = __packAdvDetail(id);
		ResponseNode ret = this.invoke("ManageService", "advDetail", outData, timeout, asyncWrite);
		return __unpackAdvDetail(ret, dto);
	}
	
	/**
	 * Same two-field layout as __packLocationStatus: id as a long, then status as an int, each
	 * after tag 2.
	 */
	public static byte[] __packAdvStatus(long id, int status) {
		PackData pack = new PackData();
		byte[] buff = new byte[PackData.getSize(id) + 3 + PackData.getSize(status)];
		pack.resetOutBuff(buff);
		pack.packByte((byte)2);
		pack.packByte((byte)2);
		pack.packLong(id);
		pack.packByte((byte)2);
		pack.packInt(status);
		return buff;
	}
	
	public static int __unpackAdvStatus(ResponseNode data) {
		int ret = data.getRetcode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.resetInBuff(data.getRspdata());		
		try {
			ret = pack.unpackInt();
		}
		catch (PackException e) {
			return -90006;
		}
		return ret;
	}
	
	public int advStatus(long id, int status) {
		return advStatus(id, status, 10000, true);
	}
	
	public int advStatus(long id, int status, int timeout, boolean asyncWrite) {
		byte[] outData = __packAdvStatus(id, status);
		ResponseNode ret = this.invoke("ManageService", "advStatus", outData, timeout, asyncWrite);
		return __unpackAdvStatus(ret);
	}
	
	/**
	 * Two fields: advId after tag 2, then a list after tag 4 with element tag 6. getSize(advId) +
	 * 4 counts the field count and those three tag bytes. A null list adds one more byte for the
	 * zero written in place of the count.
	 */
	public static byte[] __packUserSave(long advId, ArrayList<UserDTO> list) {
		PackData pack = new PackData();
		int size = -1;
		if (list == null) {
			size = PackData.getSize(advId) + 4 + 1 ;
		} else {
			size = PackData.getSize(advId) + 4 + PackData.getSize(list.size());			
			for (int i = 0; i < list.size(); ++i) {
				size += list.get(i).size();
			}
		}			
		byte[] buff = new byte[size];
		pack.resetOutBuff(buff);
		pack.packByte((byte)2);
		pack.packByte((byte)2);
		pack.packLong(advId);
		pack.packByte((byte)4);
		pack.packByte((byte)6);
		if(list == null) {
			pack.packByte((byte)0);
		} else {
			pack.packInt(list.size());
			for(int i = 0; i < list.size(); ++i) {
				list.get(i).packData(pack);
			}
		}
		return buff;
	}
	
	public static int __unpackUserSave(ResponseNode data) {
		int ret = data.getRetcode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.resetInBuff(data.getRspdata());		
		try {
			ret = pack.unpackInt();
		}
		catch (PackException e) {
			return -90006;
		}
		return ret;
	}
	
	public int userSave(long advId, ArrayList<UserDTO> list) {
		return userSave(advId, list, 10000, true);
	}
	
	public int userSave(long advId, ArrayList<UserDTO> list, int timeout, boolean asyncWrite) {
		byte[] outData = __packUserSave(advId, list);
		ResponseNode ret = this.invoke("ManageService", "userSave", outData, timeout, asyncWrite);
		return __unpackUserSave(ret);
	}
	
	/**
	 * Writes the same bytes as __packUserSave; the two calls differ only in the remote method
	 * name.
	 */
	public static byte[] __packUserSaveAsync(long advId, ArrayList<UserDTO> list) {
		PackData pack = new PackData();
		int size = -1;
		if (list == null) {
			size = PackData.getSize(advId) + 4 + 1 ;
		} else {
			size = PackData.getSize(advId) + 4 + PackData.getSize(list.size());			
			for (int i = 0; i < list.size(); ++i) {
				size += list.get(i).size();
			}
		}			
		byte[] buff = new byte[size];
		pack.resetOutBuff(buff);
		pack.packByte((byte)2);
		pack.packByte((byte)2);
		pack.packLong(advId);
		pack.packByte((byte)4);
		pack.packByte((byte)6);
		if(list == null) {
			pack.packByte((byte)0);
		} else {
			pack.packInt(list.size());
			for(int i = 0; i < list.size(); ++i) {
				list.get(i).packData(pack);
			}
		}
		return buff;
	}
	
	public static int __unpackUserSaveAsync(ResponseNode data) {
		int ret = data.getRetcode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.resetInBuff(data.getRspdata());		
		try {
			ret = pack.unpackInt();
		}
		catch (PackException e) {
			return -90006;
		}
		return ret;
	}
	
	public int userSaveAsync(long advId, ArrayList<UserDTO> list) {
		return userSaveAsync(advId, list, 10000, true);
	}
	
	public int userSaveAsync(long advId, ArrayList<UserDTO> list, int timeout, boolean asyncWrite) {
		byte[] outData = __packUserSaveAsync(advId, list);
		ResponseNode ret = this.invoke("ManageService", "userSaveAsync", outData, timeout, asyncWrite);
		return __unpackUserSaveAsync(ret);
	}
	
	/**
	 * Same single-long layout as __packLocationDel and __packAdvDetail.
	 */
	public static byte[] __packAdvDel(long id) {
		PackData pack = new PackData();
		byte[] buff = new byte[PackData.getSize(id) + 2];
		pack.resetOutBuff(buff);
		pack.packByte((byte)1);
		pack.packByte((byte)2);
		pack.packLong(id);
		return buff;
	}
	
	public static int __unpackAdvDel(ResponseNode data) {
		int ret = data.getRetcode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.resetInBuff(data.getRspdata());		
		try {
			ret = pack.unpackInt();
		}
		catch (PackException e) {
			return -90006;
		}
		return ret;
	}
	
	public int advDel(long id) {
		return advDel(id, 10000, true);
	}
	
	public int advDel(long id, int timeout, boolean asyncWrite) {
		byte[] outData = __packAdvDel(id);
		ResponseNode ret = this.invoke("ManageService", "advDel", outData, timeout, asyncWrite);
		return __unpackAdvDel(ret);
	}
	
	/**
	 * Same list-of-AdvDTO layout as __packAdvSave, but the reply carries only the server's result.
	 */
	public static byte[] __packAdvSort(ArrayList<AdvDTO> list) {
		PackData pack = new PackData();
		int size = -1;
		if (list == null) {
			size = 4 ;
		} else {
			size = 3 + PackData.getSize(list.size());			
			for (int i = 0; i < list.size(); ++i) {
				size += list.get(i).size();
			}
		}			
		byte[] buff = new byte[size];
		pack.resetOutBuff(buff);
		pack.packByte((byte)1);
		pack.packByte((byte)4);
		pack.packByte((byte)6);
		if(list == null) {
			pack.packByte((byte)0);
		} else {
			pack.packInt(list.size());
			for(int i = 0; i < list.size(); ++i) {
				list.get(i).packData(pack);
			}
		}
		return buff;
	}
	
	public static int __unpackAdvSort(ResponseNode data) {
		int ret = data.getRetcode();
		if (ret != 0)
			return ret;
		PackData pack = new PackData();
		pack.resetInBuff(data.getRspdata());		
		try {
			ret = pack.unpackInt();
		}
		catch (PackException e) {
			return -90006;
		}
		return ret;
	}
	
	public int advSort(ArrayList<AdvDTO> list) {
		return advSort(list, 10000, true);
	}
	
	public int advSort(ArrayList<AdvDTO> list, int timeout, boolean asyncWrite) {
		byte[] outData = __packAdvSort(list);
		ResponseNode ret = this.invoke("ManageService", "advSort", outData, timeout, asyncWrite);
		return __unpackAdvSort(ret);
	}
	
}
