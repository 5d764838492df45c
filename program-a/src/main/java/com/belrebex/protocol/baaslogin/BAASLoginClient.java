/*
 * Turns each remote BAASLogin operation into a request byte array and reads each reply back into
 * holder objects the caller supplies. A blocking call runs from the public method to its static
 * __pack method, then to invoke inherited from AaceCaller, then to the matching static __unpack
 * method, whose int return is the call's result. An async call stops after packing and hands the
 * bytes and a callback to asyncCall. The pack and unpack methods keep no state and create a new
 * PackData on each call, so the only shared state is the single instance created lazily by get().
 * Replies are parsed by position, so the order of the fields in each __unpack method has to match
 * the order in which the server writes them.
 */
package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableBoolean;
import com.belrebex.base.component.aace.wrapper.MutableInteger;
import com.belrebex.base.component.aace.wrapper.MutableString;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for the remote "BAASLogin" service. Each call has a static __packX that builds the
 * request bytes, a static __unpackX that reads the reply, a blocking X that uses invoke, and an
 * async_X that uses asyncCall. The optional timeout and posix flag are passed straight through to
 * those calls. Every request and reply uses the same layout: one byte with the field count, then
 * for each field a type tag byte followed by its value. The tags used here are 3 before a string,
 * 2 before an int, 6 before a nested structure and 1 before a bool.
 */
public class BAASLoginClient extends AaceCaller {

	/**
	 * Guards creation of the single shared client so that concurrent first calls build only one
	 * instance.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	/**
	 * Holds the shared client. Because the field is volatile, an instance written under the lock
	 * is seen fully built by a thread that reads it on the unlocked path in get(), and the double
	 * check depends on that.
	 */
	private static volatile BAASLoginClient uniqInstance = null;

	/**
	 * Returns the shared client and creates it on first use. The unlocked read is a fast path. The
	 * second read under the lock stops two threads that both saw null from each creating an
	 * instance. Every path that takes the lock releases it before returning.
	 */
	public static BAASLoginClient get() {

		// The field is read once into a local, so the null check and the return on the fast path
		// use the same reference.
		BAASLoginClient ret0 = uniqInstance;
		// Only get() assigns the field, and only while it is null, so a non-null value is final
		// and can be returned without locking.
		if (ret0 != null)
			return ret0;

		// Threads that all saw null queue here, and only the first to pass the re-check below
		// creates the client.
		uniqLock_.lock();

		// Re-check under the lock, because another thread may have created the instance between
		// the first read and lock().
		BAASLoginClient ret1 = uniqInstance;
		if (ret1 != null) {
			// Release before the early return, or the lock would stay held and block every later
			// first-time caller.
			uniqLock_.unlock();
			// This caller gets the instance another thread built while it waited, so at most one
			// client is ever constructed.
			return ret1;
		}
		// 初始化实例
		uniqInstance = new BAASLoginClient();

		// The volatile write above happens before this unlock, so a thread that was waiting on the
		// lock finds the new instance when it re-checks.
		uniqLock_.unlock();

		// The field is read again instead of a local. Nothing else assigns it, so the value is the
		// instance created just above.
		return uniqInstance;
	}

	/**
	 * __packGetCheckCode
	 * @param account
	 * @param operate
	 * @return
	 */
	public static byte[] __packGetCheckCode(java.lang.String account, java.lang.String operate) {

		// Each call uses its own PackData, so concurrent callers of this static method cannot
		// interleave their writes into one buffer.
		PackData packData_ = new PackData();
		// Size = 1 count byte + 2 tag bytes + both string sizes. With two fields that gives the
		// constant 3. If a field is added, both this constant and the count byte below must
		// change.
		byte[] buff = new byte[3 + PackData.getSize(account) + PackData.getSize(operate)];

		// Writes go into the array allocated just above and fill it from its start, so the size
		// formula has to account for every byte written below.
		packData_.resetOutBuff(buff);

		// Field count. It must equal the number of tag/value pairs written after it.
		packData_.packByte((byte) 2);

		// Fields are positional: account is written first and operate second. Swapping the two
		// pairs would send each value in the other's place.
		packData_.packByte((byte) 3);
		packData_.packString(account);

		packData_.packByte((byte) 3);
		packData_.packString(operate);

		// The filled array is the whole request body that invoke or asyncCall receives.
		return buff;
	}
	
	/**
	 * __unpackGetCheckCode
	 * @param responseNode_
	 * @param checkcode
	 * @param msg
	 * @return
	 */
	public static int __unpackGetCheckCode(ResponseNode responseNode_, MutableString checkcode,MutableString msg){
		// Each reply gets its own reader, which starts at the beginning of the body.
		PackData packData_ = new PackData();
		// The reply carries two result codes: this one from the call machinery, and a second one
		// at the front of the body that is read below.
		int retcode = responseNode_.getRetcode();
		// A transport-level failure means there is no body to parse, so the reply data is never
		// read.
		if (retcode != 0)
			return retcode;
		// From here on, each unpack call moves the reader forward, so the reads below must follow
		// the body's byte order.
		packData_.resetInBuff(responseNode_.getRspdata());

		try {
			// The body starts with the server's own result code, ahead of the field count.
			retcode = packData_.unpackInt();
		} catch (PackException e2) {
			// If even the leading int cannot be read, the body is unusable, so -90006 is returned
			// before any output holder is touched.
			return -90006;
		}
		try {
			// Field count that the server writes after its result code. A reply that carries
			// checkcode and msg has 2 here, so parsing continues.
			int length = packData_.unpackByte();
			// The reply must carry at least the two fields read below. Extra trailing fields are
			// allowed and never read.
			if (length < 2) {
				// This is thrown rather than returned, so it reaches the shared catch below and
				// gets the same choice of return code as a type mismatch.
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			// Each field is checked against the string tag before reading, so a changed server
			// layout fails as a PackException instead of producing misread data.
			if (!PackData.matchType((packData_.unpackFieldType().baseType_), (byte) 3)) {

				// A mismatch here stops parsing before checkcode is set, so both holders keep
				// whatever values they had before the call.
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// unpackString moves past the value, so the next unpackFieldType reads the tag that
			// comes before msg.
			checkcode.set(packData_.unpackString());

			if (!PackData.matchType((packData_.unpackFieldType().baseType_), (byte) 3)) {

				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// The outputs are filled even when the body's result code is non-zero, so after a
			// non-zero return these holders may still hold values from the reply.
			msg.set(packData_.unpackString());

		} catch (PackException e) {
			// A non-zero server code is more specific than the generic parse error, so it wins. A
			// zero code with a broken body is reported as -90006 so the call is not treated as
			// success. Outputs set before the failure keep their values.
			return (retcode != 0) ? retcode : -90006;
		}

		// Zero means the transport and the server both succeeded and both outputs were set. Any
		// other value here is the server's own code.
		return retcode;
	}
	
	/**
	 * getCheckCode
	 * @param account
	 * @param operate
	 * @param checkcode
	 * @param msg
	 * @return
	 */
	public int getCheckCode(java.lang.String account, java.lang.String operate, MutableString checkcode,MutableString msg){
		// Forwards the defaults, timeout 10000 and posix flag true, to the full overload. The
		// other short forms in the class do the same, except for pendingScan.
		return getCheckCode(account,operate,checkcode,msg,10000,true);
	}
	
	/**
	 * getCheckCode
	 * @param account
	 * @param operate
	 * @param checkcode
	 * @param msg
	 * @param timeout
	 * @param posixType
	 * @return
	 */
	public int getCheckCode(java.lang.String account, java.lang.String operate, MutableString checkcode,MutableString msg,int timeout,boolean posixType){
		
		// The request bytes are built first and handed to invoke unchanged, so the blocking and
		// async forms send the same bytes for the same arguments.
		byte[] data_=__packGetCheckCode(account,operate);
		// The two strings name the remote service and method. Every call in this class uses
		// "BAASLogin" as the service, and the method string has to match the remote spelling,
		// including case.
		ResponseNode responseNode=invoke("BAASLogin","getCheckCode",data_,timeout,posixType);
		// The result is whichever code __unpackGetCheckCode picks: the transport code, the server
		// code, or -90006 when the body cannot be read.
		return __unpackGetCheckCode(responseNode,checkcode,msg);
		
	}
	
	/**
	 * async_getCheckCode
	 * @param account
	 * @param operate
	 * @param getcode_callback
	 * @return
	 */
	public boolean async_getCheckCode(java.lang.String account, java.lang.String operate,GetCheckCodeCallback getcode_callback)
	{
		// The async short form uses the same defaults as the blocking one.
		return async_getCheckCode(account, operate, getcode_callback, 10000, true);
	}
	
	
	/**
	 * async_getCheckCode
	 * @param account
	 * @param operate
	 * @param getcode_callback
	 * @param timeout
	 * @param postixType
	 * @return
	 */
	public boolean async_getCheckCode(java.lang.String account, java.lang.String operate,GetCheckCodeCallback getcode_callback,int timeout,boolean postixType)
	{
		// Packing is the same as in the blocking path. Only the transport differs after this line.
		byte[] data_ = __packGetCheckCode(account, operate);
		// No unpack happens here. The reply goes to the callback, and the boolean is only what
		// asyncCall reports about issuing the call, not the remote result.
		return asyncCall("BAASLogin", "getCheckCode", data_, getcode_callback, timeout, postixType);
	}
	
	
	/**
	 * __packCheckcodeLogin
	 * @param account
	 * @param operate
	 * @param checkcode
	 * @param device
	 * @return
	 */
	public static byte[] __packCheckcodeLogin(java.lang.String account, java.lang.String operate, java.lang.String checkcode, GuardDevice device) {
		// Request with three strings and one nested GuardDevice structure, written in parameter
		// order.
		PackData packData_ = new PackData();
		// 5 is 1 count byte plus 4 tag bytes. device.size() stands in for a getSize call because
		// the structure reports its own packed length. With string sizes of 10, 8 and 6 and a
		// device size of 20, the buffer is 5+10+8+6+20 = 49 bytes.
		byte[] buff = new byte[5 + PackData.getSize(account) + PackData.getSize(operate) + PackData.getSize(checkcode) + device.size()];
		packData_.resetOutBuff(buff);
		// Count 4 covers the three strings and the structure, matching the four tag bytes counted
		// in the 5 above.
		packData_.packByte((byte)4);
		// account, then operate, then checkcode, each behind tag 3.
		packData_.packByte((byte)3);packData_.packString(account);
		packData_.packByte((byte)3);packData_.packString(operate);
		packData_.packByte((byte)3);packData_.packString(checkcode);
		// The nested structure writes itself into the same PackData, right after its tag.
		packData_.packByte((byte)6);	device.packData(packData_);
		// The device bytes are the last ones written, so they fill the tail of the buffer sized
		// above.
		return buff;
	}
	
	/**
	 * __unpackCheckcodeLogin
	 * @param responseNode_
	 * @param bass_sid
	 * @param uuid
	 * @param sig
	 * @param dev_token
	 * @param msg
	 * @return
	 */
	public static int __unpackCheckcodeLogin(ResponseNode responseNode_, MutableString bass_sid, MutableString uuid, MutableString sig, MutableString dev_token, MutableString msg) {
		// Reads the reply of the GuardDevice overload of checkcodeLogin, which is five strings
		// with no structure.
		PackData packData_ = new PackData();
		int retcode = responseNode_.getRetcode();
		// A non-zero transport code returns at once, and no holder is written.
		if(retcode!=0) return retcode;
		packData_.resetInBuff(responseNode_.getRspdata());
		
		try {
			// A readable body replaces the transport's zero with the server's code, and that code
			// is what the method returns after a clean parse.
			retcode = packData_.unpackInt();
		} catch (PackException e) {
			return -90006;
		}
	
		try {
			// Five outputs are expected. A count of 5 or more passes, and fields beyond the fifth
			// are never read.
			int length = packData_.unpackByte();
			// Fewer than five fields cannot satisfy the five reads below.
			if (length < 5) throw new PackException(3, "PACK_LENGTH_ERROR");
			
			// bass_sid, uuid, sig, dev_token and msg are read strictly in reply order. A failure
			// at any of them leaves that holder and the ones after it unchanged, while the earlier
			// ones keep the values just set.
			if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			 bass_sid.set(packData_.unpackString());
			if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			 uuid.set(packData_.unpackString());
			if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			 sig.set(packData_.unpackString());
			if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			 dev_token.set(packData_.unpackString());
			if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			 msg.set(packData_.unpackString());
			 
		} catch(PackException e) {
			// The choice of return code on a parse failure is the same as in every other unpack
			// method here: a non-zero server code wins over -90006.
			return (retcode != 0) ? retcode : -90006;
		}
		
		// Reached only after all five holders have been set.
		return retcode;
	}
	
	
	/**
	 * Overload keyed on GuardDevice. Another checkcodeLogin overload takes DeviceInfo and expects
	 * a different reply layout, although both call the same remote method name.
	 */
	public int checkcodeLogin(java.lang.String account, java.lang.String operate, java.lang.String checkcode, GuardDevice device, MutableString bass_sid, MutableString uuid, MutableString sig, MutableString dev_token, MutableString msg) {
		return checkcodeLogin(account, operate, checkcode, device, bass_sid, uuid, sig, dev_token, msg, 10000, true);
	}
	/**
	 * checkcodeLogin
	 * @param account
	 * @param operate
	 * @param checkcode
	 * @param device
	 * @param bass_sid
	 * @param uuid
	 * @param sig
	 * @param dev_token
	 * @param msg
	 * @param timeout
	 * @param posixType
	 * @return
	 */
	public int checkcodeLogin(java.lang.String account, java.lang.String operate, java.lang.String checkcode, GuardDevice device, MutableString bass_sid, MutableString uuid, MutableString sig, MutableString dev_token, MutableString msg, int timeout, boolean posixType) {
		
		// device is packed through GuardDevice.packData, so the bytes differ from the DeviceInfo
		// overload even when the strings are the same.
		byte[] data_ = __packCheckcodeLogin(account, operate, checkcode, device);
		// This overload and the DeviceInfo one send the same method name, "checkcodeLogin". Which
		// reply parser runs is chosen by the overload the caller picked.
		ResponseNode responseNode_ = invoke("BAASLogin", "checkcodeLogin", data_, timeout, posixType);
		// Fills the five string holders. This overload has no BaasLoginRsp output.
		return __unpackCheckcodeLogin(responseNode_, bass_sid, uuid, sig, dev_token, msg);
	}
	
	/**
	 * The short async form forwards the defaults to the seven-argument version below.
	 */
	public boolean async_checkcodeLogin(java.lang.String account, java.lang.String operate, java.lang.String checkcode, GuardDevice device, CheckcodeLoginCallback checkcodelogin_callback) {
		return async_checkcodeLogin(account, operate, checkcode, device, checkcodelogin_callback, 10000, true);
	}
	/**
	 * async_checkcodeLogin
	 * @param account
	 * @param operate
	 * @param checkcode
	 * @param device
	 * @param checkcodelogin_callback
	 * @param timeout
	 * @param posixType
	 * @return
	 */
	public boolean async_checkcodeLogin(java.lang.String account, java.lang.String operate, java.lang.String checkcode, GuardDevice device, CheckcodeLoginCallback checkcodelogin_callback, int timeout, boolean posixType) {
		
		// Packed exactly as in the blocking GuardDevice overload.
		byte[] data_ = __packCheckcodeLogin(account, operate, checkcode, device);
		// The reply goes to the callback, which this class does not parse.
		return asyncCall("BAASLogin", "checkcodeLogin", data_, checkcodelogin_callback, timeout, posixType);
	}
	
	/**
	 * __packRegister
	 * @param term_id
	 * @param softver
	 * @param product
	 * @param outer_regid
	 * @return
	 */
	public static byte[] __packRegister(java.lang.String term_id, java.lang.String softver, java.lang.String product, java.lang.String outer_regid){
		// Four strings, no structure. Parameter order is wire order.
		PackData packData_ = new PackData();
		// 5 = 1 count byte + 4 tag bytes. With four strings of sizes 4, 3, 5 and 6, the buffer is
		// 5+4+3+5+6 = 23 bytes.
		byte[] buff = new byte[5 + PackData.getSize(term_id) + PackData.getSize(softver) + PackData.getSize(product) + PackData.getSize(outer_regid)];
		packData_.resetOutBuff(buff);
		// The count matches the four tag/value pairs that follow.
		packData_.packByte((byte)4);
		// term_id is the first field and outer_regid the last.
		packData_.packByte((byte)3); 
		packData_.packString(term_id); 
		packData_.packByte((byte)3); 
		packData_.packString(softver); 
		packData_.packByte((byte)3); 
		packData_.packString(product); 
		packData_.packByte((byte)3); 
		packData_.packString(outer_regid); 
		
		// The request is fully written only when every getSize value matched what packString
		// wrote.
		return buff;
	}
	
	/**
	 * Expects at least one field, a string, which goes into msg.
	 */
	public static int __unpackRegister(ResponseNode responseNode_, MutableString msg){
		// Same parse steps as the other single-string replies. Only the holder name differs.
		PackData packData_ = new PackData();
		// Transport failure is checked first, so msg is untouched when the call itself failed.
		int retcode = responseNode_.getRetcode();
		if(retcode!=0) return retcode;
		// The body is read only after the transport reported zero.
		packData_.resetInBuff(responseNode_.getRspdata());
		
		try {
			// The server's code at the front of the body becomes the candidate return value.
			retcode = packData_.unpackInt();
		} catch (PackException e) {
			// A body too short for even one int is reported as -90006.
			return -90006;
		}
	
		try {
			int length = packData_.unpackByte();
			// One field is enough, because only msg is read.
			if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
			
			// msg has to arrive under the string tag. Any other tag ends parsing through the
			// catch.
			if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			msg.set(packData_.unpackString());
 
		} catch(PackException e) {
			// A server error code is kept even when the message field could not be read.
			return (retcode != 0) ? retcode : -90006;
		}
		
		// Here the return is the server's code, and msg is filled.
		return retcode;
	}
	
	/**
	 * Default timeout 10000 with the posix flag set, the same as most calls in this class.
	 */
	public int register(java.lang.String term_id, java.lang.String softver, java.lang.String product, java.lang.String outer_regid,  MutableString msg){
		// Forwards to the seven-argument version.
		return register(term_id, softver, product, outer_regid, msg, 10000, true);
	}
	
	/**
	 * Blocking form: pack, invoke "register", then parse msg from the reply.
	 */
	public int register(java.lang.String term_id, java.lang.String softver, java.lang.String product, java.lang.String outer_regid,  MutableString msg, int timeout, boolean posixType){
		// term_id, softver, product and outer_regid are packed in that order.
		byte[] data_ = __packRegister(term_id, softver, product, outer_regid);
		// The caller's timeout and posix flag go straight to invoke.
		ResponseNode responseNode_ = invoke("BAASLogin", "register", data_, timeout, posixType);
		// The int return is the only success signal. msg carries the server's text.
		return __unpackRegister(responseNode_, msg);
	}
	/**
	 * The async short form uses the same defaults as register.
	 */
	public boolean async_register(java.lang.String term_id, java.lang.String softver, java.lang.String product, java.lang.String outer_regid, RegisterCallback register_callback){
		return async_register(term_id, softver, product, outer_regid, register_callback, 10000, true);
	}
	
	/**
	 * The async form builds the same request but returns right after issuing it.
	 */
	public boolean async_register(java.lang.String term_id, java.lang.String softver, java.lang.String product, java.lang.String outer_regid, RegisterCallback register_callback, int timeout, boolean posixType){
		// The same four strings are sent as in the blocking register.
		byte[] data_ = __packRegister(term_id, softver, product, outer_regid);
		// The callback gets the reply. This class does not parse it on this path.
		return asyncCall("BAASLogin", "register", data_, register_callback, timeout, posixType);
	}
	
//	封装
	public static byte[] __packUpdateMobileNew(java.lang.String new_mobile, java.lang.String oldtoken, java.lang.String ticket, DeviceInfo dev) {
		// Three strings and a DeviceInfo structure, in parameter order.
		PackData packData_ = new PackData();
		// 5 = 1 count + 4 tags. dev.size() covers the DeviceInfo bytes that dev.packData writes.
		byte[] buff = new byte[5 + PackData.getSize(new_mobile) + PackData.getSize(oldtoken) + PackData.getSize(ticket) + dev.size()];
		packData_.resetOutBuff(buff);
		// Count 4 covers new_mobile, oldtoken, ticket and dev.
		packData_.packByte((byte)4);
		// new_mobile comes first. The server reads by position, not by name.
		packData_.packByte((byte)3);packData_.packString(new_mobile);
		packData_.packByte((byte)3);packData_.packString(oldtoken);
		packData_.packByte((byte)3);packData_.packString(ticket);
		// Tag 6 announces the structure, and dev writes its own fields right after it.
		packData_.packByte((byte)6);	dev.packData(packData_);
		// The returned array is the full request for "updateMobileNew".
		return buff;
	}
	
//	解封装
	public static int __unpackUpdateMobileNew(ResponseNode responseNode_, MutableString sid) {
		// Reads the reply of updateMobileNew, whose one expected output is sid.
		PackData packData_ = new PackData();
		int retcode = responseNode_.getRetcode();
		// Without a transport success there is no body to read.
		if(retcode!=0) return retcode;
		packData_.resetInBuff(responseNode_.getRspdata());
		
		try {
			// The server code is read before the field count.
			retcode = packData_.unpackInt();
		} catch (PackException e) {
			// An unreadable leading int ends parsing at once, with sid untouched.
			return -90006;
		}
	
		try {
			int length = packData_.unpackByte();
			// At least one field, sid, is required.
			if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
			
			// sid is expected as a string. A different tag is a type mismatch.
			if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// sid is set only after its tag has matched.
			sid.set(packData_.unpackString());
 
		} catch(PackException e) {
			// The server code takes priority. Only a zero code turns into -90006.
			return (retcode != 0) ? retcode : -90006;
		}
		
		// A clean parse returns the server code, and sid is filled.
		return retcode;
	}
	
	/**
	 * Default timeout and posix flag.
	 */
	public int updateMobileNew(java.lang.String new_mobile, java.lang.String oldtoken, java.lang.String ticket, DeviceInfo dev, MutableString sid) {
		return updateMobileNew(new_mobile, oldtoken, ticket, dev, sid, 10000, true);
	}
	
	/**
	 * Blocking form for "updateMobileNew".
	 */
	public int updateMobileNew(java.lang.String new_mobile, java.lang.String oldtoken, java.lang.String ticket, DeviceInfo dev, MutableString sid, int timeout, boolean posixType) {
		// The DeviceInfo structure travels as the fourth field.
		byte[] data_ = __packUpdateMobileNew(new_mobile, oldtoken, ticket, dev);
		// Blocks through invoke with the caller's timeout.
		ResponseNode responseNode_ = invoke("BAASLogin", "updateMobileNew", data_, timeout, posixType);
		// sid is written only when the reply parses up to that field.
		return __unpackUpdateMobileNew(responseNode_, sid);
	}
	
	/**
	 * Async short form with the usual defaults.
	 */
	public boolean async_updateMobileNew(java.lang.String new_mobile, java.lang.String oldtoken, java.lang.String ticket, DeviceInfo dev, UpdateMobileNewCallback updatemobilenew_callback) {
		return async_updateMobileNew(new_mobile, oldtoken, ticket, dev, updatemobilenew_callback, 10000, true);
	}

	/**
	 * Async form. The callback receives the reply.
	 */
	public boolean async_updateMobileNew(java.lang.String new_mobile, java.lang.String oldtoken, java.lang.String ticket, DeviceInfo dev, UpdateMobileNewCallback updatemobilenew_callback, int timeout, boolean posixType) {
		// Same bytes as the blocking updateMobileNew.
		byte[] data_ = __packUpdateMobileNew(new_mobile, oldtoken, ticket, dev);
		// Only the issuing result is returned here.
		return asyncCall("BAASLogin", "updateMobileNew", data_, updatemobilenew_callback, timeout, posixType);
	}
	
//封装
	public static byte[] __packResetPwd( java.lang.String account, java.lang.String password, java.lang.String operate, java.lang.String checkcode, GuardDevice device) {
		// Four strings followed by a GuardDevice structure.
		PackData packData_ = new PackData();
		// 6 = 1 count byte + 5 tag bytes. With sizes 9, 12, 4, 6 and a device of 20, the buffer is
		// 6+9+12+4+6+20 = 57 bytes.
		byte[] buff = new byte[6 + PackData.getSize(account) + PackData.getSize(password) + PackData.getSize(operate) + PackData.getSize(checkcode) + device.size()];
		packData_.resetOutBuff(buff);
		// Count 5 matches the five tag/value pairs below.
		packData_.packByte((byte)5);
		// account, password, operate and checkcode go as strings in that order.
		packData_.packByte((byte)3);packData_.packString(account);
		packData_.packByte((byte)3);packData_.packString(password);
		packData_.packByte((byte)3);packData_.packString(operate);
		packData_.packByte((byte)3);packData_.packString(checkcode);
		// The GuardDevice is the fifth and last field.
		packData_.packByte((byte)6);	device.packData(packData_);
		// Request body for "resetPwd".
		return buff;
	}
	
//解封装
	public static int __unpackResetPwd(ResponseNode responseNode_, MutableString oauth) {
		// The only output of resetPwd is oauth, a single string.
		PackData packData_ = new PackData();
		int retcode = responseNode_.getRetcode();
		// A failed call returns its transport code before the body is looked at.
		if(retcode!=0) return retcode;
		packData_.resetInBuff(responseNode_.getRspdata());
		
		try {
			// The server's code is read first.
			retcode = packData_.unpackInt();
		} catch (PackException e) {
			// A truncated body returns -90006.
			return -90006;
		}
	
		try {
			int length = packData_.unpackByte();
			// One field is required. Extra fields are ignored.
			if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
			
			// oauth must carry the string tag.
			if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			 // oauth is filled even when the server code is non-zero, as long as the field parses.
			 oauth.set(packData_.unpackString());
 
		} catch(PackException e) {
			// A non-zero server code is returned. Zero with a broken body becomes -90006.
			return (retcode != 0) ? retcode : -90006;
		}
		
		// The server code after a clean parse.
		return retcode;
	}
	
	/**
	 * Forwards to the full overload with the defaults.
	 */
	public int resetPwd( java.lang.String account, java.lang.String password, java.lang.String operate, java.lang.String checkcode, GuardDevice device, MutableString oauth) {
		return resetPwd(account, password, operate, checkcode, device, oauth, 10000, true);
	}
	
	/**
	 * Blocking "resetPwd".
	 */
	public int resetPwd( java.lang.String account, java.lang.String password, java.lang.String operate, java.lang.String checkcode, GuardDevice device, MutableString oauth, int timeout, boolean postixType) {
		// Packs the four strings and the device.
		byte[] data_ = __packResetPwd( account, password, operate, checkcode, device);
		// postixType is forwarded unchanged as the posix flag.
		ResponseNode responseNode_ = invoke("BAASLogin", "resetPwd", data_, timeout, postixType);
		// oauth is written from the reply if it parses.
		return __unpackResetPwd(responseNode_, oauth);
	}
	
	/**
	 * Async short form.
	 */
	public boolean async_resetPwd( java.lang.String account, java.lang.String password, java.lang.String operate, java.lang.String checkcode, GuardDevice device, ResetPwdCallback resetpwd_callback) {
		return async_resetPwd( account, password, operate, checkcode, device, resetpwd_callback, 10000, true);
	}
	
	/**
	 * Async "resetPwd".
	 */
	public boolean async_resetPwd( java.lang.String account, java.lang.String password, java.lang.String operate, java.lang.String checkcode, GuardDevice device, ResetPwdCallback resetpwd_callback, int timeout, boolean postixType) {
		// Same request bytes as the blocking form.
		byte[] data_ = __packResetPwd( account, password, operate, checkcode, device);
		// The result of issuing the call, not the server's code.
		return asyncCall("BAASLogin", "resetPwd", data_, resetpwd_callback, timeout, postixType);
	}
	
	//封装
		public static byte[] __packChangePwd( java.lang.String mobile, java.lang.String password, java.lang.String new_var, java.lang.String operate, GuardDevice device) {
			// Same shape as __packResetPwd, but with a new_var string in third place instead of
			// checkcode in fourth.
			PackData packData_ = new PackData();
			// 6 = 1 count + 5 tags: four strings and the GuardDevice.
			byte[] buff = new byte[6 + PackData.getSize(mobile) + PackData.getSize(password) + PackData.getSize(new_var) + PackData.getSize(operate) + device.size()];
			packData_.resetOutBuff(buff);
			// Five fields.
			packData_.packByte((byte)5);
			// mobile, password, new_var, operate, in parameter order.
			packData_.packByte((byte)3);packData_.packString(mobile);
			packData_.packByte((byte)3);packData_.packString(password);
			packData_.packByte((byte)3);packData_.packString(new_var);
			packData_.packByte((byte)3);packData_.packString(operate);
			// The device is last, after operate.
			packData_.packByte((byte)6);	device.packData(packData_);
			// Request body for "changePwd".
			return buff;
		}
		
	//解封装
		public static int __unpackChangePwd(ResponseNode responseNode_, MutableString oauth) {
			// Reply parser for changePwd, with the same one-string layout as resetPwd.
			PackData packData_ = new PackData();
			int retcode = responseNode_.getRetcode();
			// Transport failure wins over everything else.
			if(retcode!=0) return retcode;
			packData_.resetInBuff(responseNode_.getRspdata());
			
			try {
				// Server code.
				retcode = packData_.unpackInt();
			} catch (PackException e) {
				// The body cannot be read at all.
				return -90006;
			}
		
			try {
				int length = packData_.unpackByte();
				// Needs the oauth field.
				if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
				
				// Tag check before oauth is read.
				if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				 // oauth takes the string from the reply.
				 oauth.set(packData_.unpackString());
	 
			} catch(PackException e) {
				// Same choice of return code as the other unpack methods.
				return (retcode != 0) ? retcode : -90006;
			}
			
			// Server code with oauth filled.
			return retcode;
		}
		
		/**
		 * Defaults are forwarded.
		 */
		public int changePwd( java.lang.String mobile, java.lang.String password, java.lang.String new_var, java.lang.String operate, GuardDevice device, MutableString oauth) {
			return changePwd(mobile, password, new_var, operate, device, oauth, 10000, true);
		}
		
		/**
		 * Blocking "changePwd".
		 */
		public int changePwd( java.lang.String mobile, java.lang.String password, java.lang.String new_var, java.lang.String operate, GuardDevice device, MutableString oauth, int timeout, boolean postixType) {
			// Packs the five fields.
			byte[] data_ = __packChangePwd( mobile, password, new_var, operate, device);
			// Blocks in invoke.
			ResponseNode responseNode_ = invoke("BAASLogin", "changePwd", data_, timeout, postixType);
			// Parses the oauth string.
			return __unpackChangePwd(responseNode_, oauth);
		}
		
		/**
		 * Async short form.
		 */
		public boolean async_changePwd( java.lang.String mobile, java.lang.String password, java.lang.String new_var, java.lang.String operate, GuardDevice device, ChangePwdCallback changepwd_callback) {
			return async_changePwd( mobile, password, new_var, operate, device, changepwd_callback, 10000, true);
		}
		
		/**
		 * Async "changePwd".
		 */
		public boolean async_changePwd( java.lang.String mobile, java.lang.String password, java.lang.String new_var, java.lang.String operate, GuardDevice device, ChangePwdCallback changepwd_callback, int timeout, boolean postixType) {
			// Same bytes as the blocking call.
			byte[] data_ = __packChangePwd( mobile, password, new_var, operate, device);
			// The callback receives the reply.
			return asyncCall("BAASLogin", "changePwd", data_, changepwd_callback, timeout, postixType);
		}
	
	//封装
	public static byte[] __packWeChatLogin( java.lang.String wx_auth_code, java.lang.String wx_open_id, DeviceInfo dev) {
		// Two strings and a DeviceInfo structure.
		PackData packData_ = new PackData();
		// 4 = 1 count + 3 tags. With sizes 30 and 20 and a dev size of 25, the buffer is
		// 4+30+20+25 = 79 bytes.
		byte[] buff = new byte[4 + PackData.getSize(wx_auth_code) + PackData.getSize(wx_open_id) + dev.size()];
		packData_.resetOutBuff(buff);
		// Count 3 here is the number of fields, even though it is the same value as the string tag
		// written next.
		packData_.packByte((byte)3);
		// wx_auth_code comes first, then wx_open_id.
		packData_.packByte((byte)3);packData_.packString(wx_auth_code);
		packData_.packByte((byte)3);packData_.packString(wx_open_id);
		// The DeviceInfo structure is the third field.
		packData_.packByte((byte)6);	dev.packData(packData_);
		// Request for "weChatLogin".
		return buff;
	}
	
//	解封装
	public static int __unpackWeChatLogin(ResponseNode responseNode_, BaasLoginRsp resp, MutableInteger is_first, MutableString sid) {
		// Reads a BaasLoginRsp structure, an int and a string, in that order.
		PackData packData_ = new PackData();
		int retcode = responseNode_.getRetcode();
		// A transport failure leaves resp, is_first and sid untouched.
		if(retcode!=0) return retcode;
		packData_.resetInBuff(responseNode_.getRspdata());
		
		try {
			// Server code from the body.
			retcode = packData_.unpackInt();
		} catch (PackException e) {
			// An unreadable leading int ends parsing with -90006.
			return -90006;
		}
	
		try {
			int length = packData_.unpackByte();
			// A structure, an int and a string require at least three fields.
			if (length < 3) throw new PackException(3, "PACK_LENGTH_ERROR");
			
			// When resp is null a local BaasLoginRsp is created so that parsing can continue and
			// the following fields can still be read. The caller's reference does not see that
			// local object.
			if(resp==null) resp=new BaasLoginRsp();if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)6)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// The structure consumes its own bytes from the buffer, which leaves the reader
			// positioned on the next tag.
			resp.unpackData(packData_);
			// is_first is sent under the int tag, not as a bool.
			if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)2)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			 // unpackInt reads the value and leaves the reader on the tag before sid.
			 is_first.set(packData_.unpackInt());
			// The final field is sid as a string.
			if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			 // sid is set last, so it stays unchanged if any earlier field failed.
			 sid.set(packData_.unpackString());
 
		} catch(PackException e) {
			// resp may be partly filled when this branch is taken after unpackData has run.
			return (retcode != 0) ? retcode : -90006;
		}
		
		// After a clean parse all three outputs hold reply values.
		return retcode;
	}
	
	/**
	 * is_first and sid have set called on them, so they must be non-null. resp is the only output
	 * that may be null.
	 */
	public int weChatLogin( java.lang.String wx_auth_code, java.lang.String wx_open_id, DeviceInfo dev, BaasLoginRsp resp, MutableInteger is_first, MutableString sid) {
		return weChatLogin(wx_auth_code, wx_open_id, dev, resp, is_first, sid, 10000, true);
	}
	
	/**
	 * Blocking "weChatLogin".
	 */
	public int weChatLogin( java.lang.String wx_auth_code, java.lang.String wx_open_id, DeviceInfo dev, BaasLoginRsp resp, MutableInteger is_first, MutableString sid, int timeout, boolean postixType) {
		// Packs the two strings and the DeviceInfo.
		byte[] data_ = __packWeChatLogin( wx_auth_code, wx_open_id, dev);
		// Blocks in invoke.
		ResponseNode responseNode_ = invoke("BAASLogin", "weChatLogin", data_, timeout, postixType);
		// Fills resp, is_first and sid from the reply.
		return __unpackWeChatLogin(responseNode_, resp, is_first, sid);
	}
	
	/**
	 * Async short form.
	 */
	public boolean async_weChatLogin( java.lang.String wx_auth_code, java.lang.String wx_open_id, DeviceInfo dev, WeChatLoginCallback wechatlogin_callback) {
		return async_weChatLogin( wx_auth_code, wx_open_id, dev, wechatlogin_callback, 10000, true);
	}
	
	/**
	 * Async "weChatLogin".
	 */
	public boolean async_weChatLogin( java.lang.String wx_auth_code, java.lang.String wx_open_id, DeviceInfo dev, WeChatLoginCallback wechatlogin_callback, int timeout, boolean postixType) {
		// Same bytes as the blocking call.
		byte[] data_ = __packWeChatLogin( wx_auth_code, wx_open_id, dev);
		// The callback gets the reply.
		return asyncCall("BAASLogin", "weChatLogin", data_, wechatlogin_callback, timeout, postixType);
	}
	
//封装
	public static byte[] __packWeChatFirstLogin( java.lang.String ali_sid, java.lang.String mobile, java.lang.String password, java.lang.String ticket, DeviceInfo dev) {
		// Four strings and a DeviceInfo.
		PackData packData_ = new PackData();
		// 6 = 1 count + 5 tags. With sizes 10, 11, 8, 16 and a dev size of 25, the buffer is
		// 6+10+11+8+16+25 = 76 bytes.
		byte[] buff = new byte[6 + PackData.getSize(ali_sid) + PackData.getSize(mobile) + PackData.getSize(password) + PackData.getSize(ticket) + dev.size()];
		packData_.resetOutBuff(buff);
		// Count 5 covers the four strings and dev.
		packData_.packByte((byte)5);
		// ali_sid, mobile, password, ticket, in that order.
		packData_.packByte((byte)3);packData_.packString(ali_sid);
		packData_.packByte((byte)3);packData_.packString(mobile);
		packData_.packByte((byte)3);packData_.packString(password);
		packData_.packByte((byte)3);packData_.packString(ticket);
		// dev is written last.
		packData_.packByte((byte)6);	dev.packData(packData_);
		// Request for "weChatFirstLogin".
		return buff;
	}
	
//解封装
	public static int __unpackWeChatFirstLogin(ResponseNode responseNode_, BaasLoginRsp resp, MutableInteger is_first, MutableString sid) {
		// Same reply layout as weChatLogin: a structure, an int and a string.
		PackData packData_ = new PackData();
		int retcode = responseNode_.getRetcode();
		// A transport failure returns before the body is read.
		if(retcode!=0) return retcode;
		packData_.resetInBuff(responseNode_.getRspdata());
		
		try {
			// Server code.
			retcode = packData_.unpackInt();
		} catch (PackException e) {
			// The body is too short for the code.
			return -90006;
		}
	
		try {
			int length = packData_.unpackByte();
			// Three fields at least.
			if (length < 3) throw new PackException(3, "PACK_LENGTH_ERROR");
			
			// When resp is null, the reply is still read and checked and the return code still
			// reflects it, but the parsed structure is not visible to the caller.
			if(resp==null) resp=new BaasLoginRsp();if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)6)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// The structure reads its own bytes, which leaves the reader on the int tag.
			resp.unpackData(packData_);
			// is_first uses the int tag.
			if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)2)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			 // is_first is set before sid is read.
			 is_first.set(packData_.unpackInt());
			// sid is the string field.
			if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			 // The last output is written.
			 sid.set(packData_.unpackString());
 
		} catch(PackException e) {
			// Server code first, -90006 otherwise.
			return (retcode != 0) ? retcode : -90006;
		}
		
		// Clean parse.
		return retcode;
	}
	
	/**
	 * Defaults forwarded.
	 */
	public int weChatFirstLogin( java.lang.String ali_sid, java.lang.String mobile, java.lang.String password, java.lang.String ticket, DeviceInfo dev, BaasLoginRsp resp, MutableInteger is_first, MutableString sid) {
		return weChatFirstLogin(ali_sid, mobile, password, ticket, dev, resp, is_first, sid, 10000, true);
	}
	
	/**
	 * Blocking "weChatFirstLogin".
	 */
	public int weChatFirstLogin( java.lang.String ali_sid, java.lang.String mobile, java.lang.String password, java.lang.String ticket, DeviceInfo dev, BaasLoginRsp resp, MutableInteger is_first, MutableString sid, int timeout, boolean postixType) {
		// Packs four strings and dev.
		byte[] data_ = __packWeChatFirstLogin( ali_sid, mobile, password, ticket, dev);
		// invoke with the caller's timeout.
		ResponseNode responseNode_ = invoke("BAASLogin", "weChatFirstLogin", data_, timeout, postixType);
		// Parses the same three outputs as weChatLogin.
		return __unpackWeChatFirstLogin(responseNode_, resp, is_first, sid);
	}
	
	/**
	 * Async short form.
	 */
	public boolean async_weChatFirstLogin( java.lang.String ali_sid, java.lang.String mobile, java.lang.String password, java.lang.String ticket, DeviceInfo dev, WeChatFirstLoginCallback wechatfirstlogin_callback) {
		return async_weChatFirstLogin( ali_sid, mobile, password, ticket, dev, wechatfirstlogin_callback, 10000, true);
	}
	
	/**
	 * Async "weChatFirstLogin".
	 */
	public boolean async_weChatFirstLogin( java.lang.String ali_sid, java.lang.String mobile, java.lang.String password, java.lang.String ticket, DeviceInfo dev, WeChatFirstLoginCallback wechatfirstlogin_callback, int timeout, boolean postixType) {
		// Same bytes as the blocking call.
		byte[] data_ = __packWeChatFirstLogin( ali_sid, mobile, password, ticket, dev);
		// Only the result of issuing the call is returned.
		return asyncCall("BAASLogin", "weChatFirstLogin", data_, wechatfirstlogin_callback, timeout, postixType);
	}
	
//封装
	public static byte[] __packIsValid( java.lang.String sig) {
		// The smallest request layout: a count and one string field.
		PackData packData_ = new PackData();
		// 2 = 1 count byte + 1 tag byte. If getSize(sig) were 12, the request would be 14 bytes.
		byte[] buff = new byte[2 + PackData.getSize(sig)];
		packData_.resetOutBuff(buff);
		// One field.
		packData_.packByte((byte)1);
		// Tag 3 and sig.
		packData_.packByte((byte)3);packData_.packString(sig);
		// Request for "isValid".
		return buff;
	}
	
//解封装
	public static int __unpackIsValid(ResponseNode responseNode_, MutableBoolean valid) {
		// Reply carrying one bool, the only bool reply in this class.
		PackData packData_ = new PackData();
		int retcode = responseNode_.getRetcode();
		// A transport failure leaves valid as it was.
		if(retcode!=0) return retcode;
		packData_.resetInBuff(responseNode_.getRspdata());
		
		try {
			// Server code.
			retcode = packData_.unpackInt();
		} catch (PackException e) {
			// Unreadable body.
			return -90006;
		}
	
		try {
			int length = packData_.unpackByte();
			// One field required.
			if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
			
			// Tag 1 marks the bool. A string or int here is a type mismatch.
			if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)1)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// unpackBool fills the MutableBoolean.
			valid.set(packData_.unpackBool());
 
		} catch(PackException e) {
			// The usual choice of return code.
			return (retcode != 0) ? retcode : -90006;
		}
		
		// valid is filled.
		return retcode;
	}
	
	/**
	 * Defaults forwarded.
	 */
	public int isValid( java.lang.String sig, MutableBoolean valid) {
		return isValid(sig, valid, 10000, true);
	}
	
	/**
	 * Blocking "isValid".
	 */
	public int isValid( java.lang.String sig, MutableBoolean valid, int timeout, boolean postixType) {
		// Packs the single sig string.
		byte[] data_ = __packIsValid( sig);
		// Blocks in invoke.
		ResponseNode responseNode_ = invoke("BAASLogin", "isValid", data_, timeout, postixType);
		// The answer is in valid, and the return code reports whether the call and the parse
		// succeeded.
		return __unpackIsValid(responseNode_, valid);
	}
	
	/**
	 * Async short form.
	 */
	public boolean async_isValid( java.lang.String sig, IsValidCallback isvalid_callback) {
		return async_isValid( sig, isvalid_callback, 10000, true);
	}
	
	/**
	 * Async "isValid".
	 */
	public boolean async_isValid( java.lang.String sig, IsValidCallback isvalid_callback, int timeout, boolean postixType) {
		// Same bytes.
		byte[] data_ = __packIsValid( sig);
		// The callback gets the reply.
		return asyncCall("BAASLogin", "isValid", data_, isvalid_callback, timeout, postixType);
	}
	
	//封装
		public static byte[] __packVerifyLoginCheckCode( java.lang.String account, java.lang.String operate, GuardDevice device, int checkcode) {
			// Two strings, a GuardDevice and an int.
			PackData packData_ = new PackData();
			// 1 count byte + 4 tag bytes gives 5. PackData.getSize(int) covers the int value.
			byte[] buff = new byte[5 + PackData.getSize(account) + PackData.getSize(operate) + device.size() + PackData.getSize(checkcode)];
			// The writer starts at the front of the buffer.
			packData_.resetOutBuff(buff);
			// Count 4: two strings, one structure and one int.
			packData_.packByte((byte)4);
			// account, then operate.
			packData_.packByte((byte)3);packData_.packString(account);
			packData_.packByte((byte)3);packData_.packString(operate);
			// Tag 6 is written on its own line, then the structure follows. The bytes are the same
			// as the one-line form used elsewhere.
			packData_.packByte((byte)6);
			// The device writes its fields right after the tag.
			device.packData(packData_);
			// checkcode goes as tag 2 and an int here, while __packCheckcodeLogin sends its
			// checkcode as a string.
			packData_.packByte((byte)2);packData_.packInt(checkcode);
			// Request for "verifyLoginCheckCode".
			return buff;
		}
		
	//解封装
		public static int __unpackVerifyLoginCheckCode(ResponseNode responseNode_) {
			// The only result of this reply is the leading code. No field count or fields are
			// read.
			PackData packData_ = new PackData();
			int retcode = responseNode_.getRetcode();
			// A transport failure is returned directly.
			if(retcode!=0) return retcode;
			// The body is read only for its leading int.
			packData_.resetInBuff(responseNode_.getRspdata());
			
			try {
				// Any bytes after the code are ignored, so a reply with extra fields still parses.
				retcode = packData_.unpackInt();
			} catch (PackException e) {
				// A body without a readable int gives -90006.
				return -90006;
			}
		
			// The server's code is the whole result.
			return retcode;
		}
		
		/**
		 * Blocking call. The return value is the only result.
		 */
		public int verifyLoginCheckCode( java.lang.String account, java.lang.String operate, GuardDevice device, int checkcode) {
			return verifyLoginCheckCode(account, operate, device, checkcode, 10000, true);
		}
		
		/**
		 * Blocking "verifyLoginCheckCode".
		 */
		public int verifyLoginCheckCode( java.lang.String account, java.lang.String operate, GuardDevice device, int checkcode, int timeout, boolean postixType) {
			// Packs the strings, device and int.
			byte[] data_ = __packVerifyLoginCheckCode( account, operate, device, checkcode);
			// Blocks in invoke.
			ResponseNode responseNode_ = invoke("BAASLogin", "verifyLoginCheckCode", data_, timeout, postixType);
			// Returns the transport code, the server code, or -90006.
			return __unpackVerifyLoginCheckCode(responseNode_);
		}
		
		/**
		 * Async short form.
		 */
		public boolean async_verifyLoginCheckCode( java.lang.String account, java.lang.String operate, GuardDevice device, int checkcode, VerifyLoginCheckCodeCallback verifyLoginCheckCode_call) {
			return async_verifyLoginCheckCode( account, operate, device, checkcode, verifyLoginCheckCode_call, 10000, true);
		}
		
		/**
		 * Async "verifyLoginCheckCode".
		 */
		public boolean async_verifyLoginCheckCode( java.lang.String account, java.lang.String operate, GuardDevice device, int checkcode, VerifyLoginCheckCodeCallback verifyLoginCheckCode_call, int timeout, boolean postixType) {
			// Same bytes as the blocking call.
			byte[] data_ = __packVerifyLoginCheckCode( account, operate, device, checkcode);
			// The callback receives the reply.
			return asyncCall("BAASLogin", "verifyLoginCheckCode", data_, verifyLoginCheckCode_call, timeout, postixType);
		}
	
//没有参数 空包
//封包 
	public static byte[] __packGenQrCodeToken( ) {
		// Java zero-fills new arrays, so this single byte is a field count of 0, a request with no
		// fields. No PackData is needed to write it.
		byte[] buff = new byte[1];
		// One byte in all, with no tags.
		return buff;
	}
	
//解封包
	public static int __unpackGenQrCodeToken(ResponseNode responseNode_, MutableString token) {
		// Reply for "genQrCodeToken", carrying one token string.
		PackData packData_ = new PackData();
		int retcode = responseNode_.getRetcode();
		// A transport failure leaves token unchanged.
		if(retcode!=0) return retcode;
		
		// The reader starts at the body.
		packData_.resetInBuff(responseNode_.getRspdata());
		
		try {
			// Server code.
			retcode = packData_.unpackInt();
		} catch (PackException e) {
			// Unreadable body.
			return -90006;
		}
	
		try {
			int length = packData_.unpackByte();
			// One field.
			if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
			
			// The token must be a string.
			if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			 // The token is set from the reply.
			 token.set(packData_.unpackString());
 
		} catch(PackException e) {
			// The usual choice of return code.
			return (retcode != 0) ? retcode : -90006;
		}
		
		// token is filled.
		return retcode;
	}
	
	/**
	 * Takes no request arguments. Only the output holder is passed.
	 */
	public int genQrCodeToken( MutableString token) {
		return genQrCodeToken(token, 10000, true);
	}
	
	/**
	 * Blocking "genQrCodeToken".
	 */
	public int genQrCodeToken( MutableString token, int timeout, boolean postixType) {
		// Always the same one-byte request.
		byte[] data_ = __packGenQrCodeToken( );
		// Blocks in invoke.
		ResponseNode responseNode_ = invoke("BAASLogin", "genQrCodeToken", data_, timeout, postixType);
		// Parses the token.
		return __unpackGenQrCodeToken(responseNode_, token);
	}
	
	/**
	 * Async short form.
	 */
	public boolean async_genQrCodeToken( GenQrCodeTokenCallback genqrcodetoken_callback) {
		return async_genQrCodeToken( genqrcodetoken_callback, 10000, true);
	}
	
	/**
	 * Async "genQrCodeToken".
	 */
	public boolean async_genQrCodeToken( GenQrCodeTokenCallback genqrcodetoken_callback, int timeout, boolean postixType) {
		// The same one-byte request as the blocking form.
		byte[] data_ = __packGenQrCodeToken( );
		// The callback gets the reply.
		return asyncCall("BAASLogin", "genQrCodeToken", data_, genqrcodetoken_callback, timeout, postixType);
	}
	
//封包 
	public static byte[] __packPendingScan( BaasLoginReq req) {
		// The whole request is one nested BaasLoginReq.
		PackData packData_ = new PackData();
		// 2 = 1 count + 1 tag. If req.size() were 40, the request would be 42 bytes.
		byte[] buff = new byte[2 + req.size()];
		packData_.resetOutBuff(buff);
		// One field.
		packData_.packByte((byte)1);
		// Tag 6, then req writes its own fields.
		packData_.packByte((byte)6);	req.packData(packData_);
		// Request for "pendingScan".
		return buff;
	}
	
//解封包
	public static int __unpackPendingScan(ResponseNode responseNode_, BaasLoginRsp resp) {
		// Reply is one BaasLoginRsp structure.
		PackData packData_ = new PackData();
		int retcode = responseNode_.getRetcode();
		// A transport failure leaves resp untouched.
		if(retcode!=0) return retcode;
		packData_.resetInBuff(responseNode_.getRspdata());
		
		try {
			// Server code.
			retcode = packData_.unpackInt();
		} catch (PackException e) {
			// Unreadable body.
			return -90006;
		}
	
		try {
			int length = packData_.unpackByte();
			// One structure field.
			if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
			
			// A null resp still lets the reply be checked and the code returned, but nothing
			// parsed reaches the caller.
			if(resp==null) resp=new BaasLoginRsp();if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)6)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// The structure reads itself from the reader.
			resp.unpackData(packData_);
 
		} catch(PackException e) {
			// resp may already be partly filled when this branch is taken.
			return (retcode != 0) ? retcode : -90006;
		}
		
		// resp is filled.
		return retcode;
	}
	
	/**
	 * Defaults to a timeout of 180000, longer than the 10000 used elsewhere, because this call
	 * waits for a scan to happen.
	 */
	public int pendingScan( BaasLoginReq req, BaasLoginRsp resp) {
		return pendingScan(req, resp, 180000, true);
	}
	
	/**
	 * Blocking call. The timeout passed here bounds how long the caller thread waits.
	 */
	public int pendingScan( BaasLoginReq req, BaasLoginRsp resp, int timeout, boolean postixType) {
		// Packs the request structure.
		byte[] data_ = __packPendingScan( req);
		// invoke receives the caller's timeout, 180000 by default from the short form.
		ResponseNode responseNode_ = invoke("BAASLogin", "pendingScan", data_, timeout, postixType);
		// Parses into resp.
		return __unpackPendingScan(responseNode_, resp);
	}
	
	/**
	 * The async form uses the same longer default of 180000.
	 */
	public boolean async_pendingScan( BaasLoginReq req, PendingScanCallback pendingscan_callback) {
		return async_pendingScan( req, pendingscan_callback, 180000, true);
	}
	
	/**
	 * Async "pendingScan".
	 */
	public boolean async_pendingScan( BaasLoginReq req, PendingScanCallback pendingscan_callback, int timeout, boolean postixType) {
		// Same bytes as the blocking call.
		byte[] data_ = __packPendingScan( req);
		// The callback gets the reply.
		return asyncCall("BAASLogin", "pendingScan", data_, pendingscan_callback, timeout, postixType);
	}
	
//封包 
	public static byte[] __packLoginByThirdToken( BaasTokenLoginReq req) {
		// One nested BaasTokenLoginReq field.
		PackData packData_ = new PackData();
		// 2 = 1 count + 1 tag, plus the structure's own size.
		byte[] buff = new byte[2 + req.size()];
		packData_.resetOutBuff(buff);
		// One field.
		packData_.packByte((byte)1);
		// Tag 6, then the structure.
		packData_.packByte((byte)6);	req.packData(packData_);
		// Request for "loginByThirdToken".
		return buff;
	}
	
//解封包
	public static int __unpackLoginByThirdToken(ResponseNode responseNode_, BaasLoginRsp resp, MutableString is_bind) {
		// Reply is a BaasLoginRsp structure and an is_bind string.
		PackData packData_ = new PackData();
		int retcode = responseNode_.getRetcode();
		// A transport failure returns first.
		if(retcode!=0) return retcode;
		packData_.resetInBuff(responseNode_.getRspdata());
		
		try {
			// Server code.
			retcode = packData_.unpackInt();
		} catch (PackException e) {
			// Unreadable body.
			return -90006;
		}
	
		try {
			int length = packData_.unpackByte();
			// Two fields: the structure and is_bind.
			if (length < 2) throw new PackException(3, "PACK_LENGTH_ERROR");
			
			// A null resp means is_bind is still read and set, while the structure's values are
			// discarded.
			if(resp==null) resp=new BaasLoginRsp();if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)6)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// The structure consumes its bytes, which leaves the reader on is_bind's tag.
			resp.unpackData(packData_);
			// is_bind is a string, not a bool or an int.
			if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			 // Set last.
			 is_bind.set(packData_.unpackString());
 
		} catch(PackException e) {
			// The usual choice of return code.
			return (retcode != 0) ? retcode : -90006;
		}
		
		// Both outputs are filled.
		return retcode;
	}
	
	/**
	 * Defaults forwarded.
	 */
	public int loginByThirdToken( BaasTokenLoginReq req, BaasLoginRsp resp, MutableString is_bind) {
		return loginByThirdToken(req, resp, is_bind, 10000, true);
	}
	
	/**
	 * Blocking "loginByThirdToken".
	 */
	public int loginByThirdToken( BaasTokenLoginReq req, BaasLoginRsp resp, MutableString is_bind, int timeout, boolean postixType) {
		// Packs req.
		byte[] data_ = __packLoginByThirdToken( req);
		// Blocks in invoke.
		ResponseNode responseNode_ = invoke("BAASLogin", "loginByThirdToken", data_, timeout, postixType);
		// Fills resp and is_bind.
		return __unpackLoginByThirdToken(responseNode_, resp, is_bind);
	}
	
	/**
	 * Async short form.
	 */
	public boolean async_loginByThirdToken( BaasTokenLoginReq req, LoginByThirdTokenCallback loginbythirdtoken_callback) {
		return async_loginByThirdToken( req, loginbythirdtoken_callback, 10000, true);
	}
	
	/**
	 * Async "loginByThirdToken".
	 */
	public boolean async_loginByThirdToken( BaasTokenLoginReq req, LoginByThirdTokenCallback loginbythirdtoken_callback, int timeout, boolean postixType) {
		// Same bytes as the blocking call.
		byte[] data_ = __packLoginByThirdToken( req);
		// The callback gets the reply.
		return asyncCall("BAASLogin", "loginByThirdToken", data_, loginbythirdtoken_callback, timeout, postixType);
	}
	
	//封装
		public static byte[] __packSendCheckCode( java.lang.String mobile, int operate) {
			// A string and an int. This is the two-field layout of sendCheckCode.
			PackData packData_ = new PackData();
			// 3 = 1 count + 2 tags. operate is an int here, unlike the string operate sent by
			// __packGetCheckCode.
			byte[] buff = new byte[3 + PackData.getSize(mobile) + PackData.getSize(operate)];
			packData_.resetOutBuff(buff);
			
			// Count 2.
			packData_.packByte((byte)2);
			// mobile as a string.
			packData_.packByte((byte)3);packData_.packString(mobile);
			// operate behind tag 2, written with packInt.
			packData_.packByte((byte)2);packData_.packInt(operate);
			// Request for "sendCheckCode".
			return buff;
		}
		
	//解封装
		public static int __unpackSendCheckCode(ResponseNode responseNode_, MutableString msg) {
			// Shared by both blocking sendCheckCode overloads, so both expect the same one-string
			// reply whichever request layout was sent.
			PackData packData_ = new PackData();
			int retcode = responseNode_.getRetcode();
			// A transport failure returns first.
			if(retcode!=0) return retcode;
			packData_.resetInBuff(responseNode_.getRspdata());
			
			try {
				// Server code.
				retcode = packData_.unpackInt();
			} catch (PackException e) {
				// Unreadable body.
				return -90006;
			}
		
			try {
				int length = packData_.unpackByte();
				// One field.
				if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
				
				// msg must carry the string tag.
				if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				 // msg is set.
				 msg.set(packData_.unpackString());
	 
			} catch(PackException e) {
				// The usual choice of return code.
				return (retcode != 0) ? retcode : -90006;
			}
			
			// Clean parse.
			return retcode;
		}
		
		/**
		 * Defaults forwarded to the two-field overload.
		 */
		public int sendCheckCode( java.lang.String mobile, int operate, MutableString msg) {
			return sendCheckCode(mobile, operate, msg, 10000, true);
		}
		
		/**
		 * Blocking "sendCheckCode" with the two-field request.
		 */
		public int sendCheckCode( java.lang.String mobile, int operate, MutableString msg, int timeout, boolean postixType) {
			// Packs mobile and operate.
			byte[] data_ = __packSendCheckCode( mobile, operate);
			// The same remote method as the three-field overload further down.
			ResponseNode responseNode_ = invoke("BAASLogin", "sendCheckCode", data_, timeout, postixType);
			// Same parser as the other overload.
			return __unpackSendCheckCode(responseNode_, msg);
		}
		
		/**
		 * Async short form for the two-field request.
		 */
		public boolean async_sendCheckCode( java.lang.String mobile, int operate, SendCheckCodeCallback sendcheckcode_callback) {
			return async_sendCheckCode( mobile, operate, sendcheckcode_callback, 10000, true);
		}
		
		/**
		 * Both async sendCheckCode overloads call the same remote method, but with different
		 * request layouts.
		 */
		public boolean async_sendCheckCode( java.lang.String mobile, int operate, SendCheckCodeCallback sendcheckcode_callback, int timeout, boolean postixType) {
			// Two-field request.
			byte[] data_ = __packSendCheckCode( mobile, operate);
			// The callback gets the reply.
			return asyncCall("BAASLogin", "sendCheckCode", data_, sendcheckcode_callback, timeout, postixType);
		}
	
//封包 
	public static byte[] __packCheckCodeLogin( BaasCheckCodeLoginReq req) {
		// Java names are case-sensitive, so this checkCodeLogin family is separate from
		// checkcodeLogin and sends a different remote method name.
		PackData packData_ = new PackData();
		// 2 = 1 count + 1 tag, plus the structure's own size.
		byte[] buff = new byte[2 + req.size()];
		packData_.resetOutBuff(buff);
		// One field.
		packData_.packByte((byte)1);
		// Tag 6, then the structure.
		packData_.packByte((byte)6);	req.packData(packData_);
		// Request for "checkCodeLogin".
		return buff;
	}
	
//解封包
	public static int __unpackCheckCodeLogin(ResponseNode responseNode_, BaasLoginRsp resp, MutableString is_bind) {
		// Reply is a BaasLoginRsp and an is_bind string, the same layout the DeviceInfo
		// checkcodeLogin parser reads.
		PackData packData_ = new PackData();
		int retcode = responseNode_.getRetcode();
		// A transport failure returns first.
		if(retcode!=0) return retcode;
		packData_.resetInBuff(responseNode_.getRspdata());
		
		try {
			// Server code.
			retcode = packData_.unpackInt();
		} catch (PackException e) {
			// Unreadable body.
			return -90006;
		}
	
		try {
			int length = packData_.unpackByte();
			// Two fields.
			if (length < 2) throw new PackException(3, "PACK_LENGTH_ERROR");
			
			// A null resp lets is_bind still be read and set.
			if(resp==null) resp=new BaasLoginRsp();if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)6)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// The structure reads itself.
			resp.unpackData(packData_);
			// is_bind is a string.
			if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			 // Set last.
			 is_bind.set(packData_.unpackString());
 
		} catch(PackException e) {
			// The usual choice of return code.
			return (retcode != 0) ? retcode : -90006;
		}
		
		// Both outputs are filled.
		return retcode;
	}
	
	/**
	 * Defaults forwarded.
	 */
	public int checkCodeLogin( BaasCheckCodeLoginReq req, BaasLoginRsp resp, MutableString is_bind) {
		return checkCodeLogin(req, resp, is_bind, 10000, true);
	}
	
	/**
	 * Blocking "checkCodeLogin".
	 */
	public int checkCodeLogin( BaasCheckCodeLoginReq req, BaasLoginRsp resp, MutableString is_bind, int timeout, boolean postixType) {
		// Packs req.
		byte[] data_ = __packCheckCodeLogin( req);
		// The method name is spelled with a capital C, unlike "checkcodeLogin".
		ResponseNode responseNode_ = invoke("BAASLogin", "checkCodeLogin", data_, timeout, postixType);
		// Fills resp and is_bind.
		return __unpackCheckCodeLogin(responseNode_, resp, is_bind);
	}
	
	/**
	 * This overload is reached with a CheckcodeLoginCallback, the same callback type that the
	 * checkcodeLogin overloads use.
	 */
	public boolean async_checkCodeLogin( BaasCheckCodeLoginReq req, CheckcodeLoginCallback checkcodelogin_callback) {
		return async_checkCodeLogin( req, checkcodelogin_callback, 10000, true);
	}
	
	/**
	 * Async "checkCodeLogin".
	 */
	public boolean async_checkCodeLogin( BaasCheckCodeLoginReq req, CheckcodeLoginCallback checkcodelogin_callback, int timeout, boolean postixType) {
		// Same bytes as the blocking call.
		byte[] data_ = __packCheckCodeLogin( req);
		// The callback gets the reply.
		return asyncCall("BAASLogin", "checkCodeLogin", data_, checkcodelogin_callback, timeout, postixType);
	}
	
	//封装
		public static byte[] __packResetPassword( java.lang.String phone, java.lang.String password, java.lang.String mac) {
			// Three strings with no structure.
			PackData packData_ = new PackData();
			// 4 = 1 count + 3 tags. With sizes 13, 10 and 19, the buffer is 4+13+10+19 = 46 bytes.
			byte[] buff = new byte[4 + PackData.getSize(phone) + PackData.getSize(password) + PackData.getSize(mac)];
			packData_.resetOutBuff(buff);
			
			// Count 3.
			packData_.packByte((byte)3);
			// phone, then password, then mac.
			packData_.packByte((byte)3);packData_.packString(phone);
			packData_.packByte((byte)3);packData_.packString(password);
			packData_.packByte((byte)3);packData_.packString(mac);
			// Request for "resetPassword".
			return buff;
		}
		
	//解封装
		public static int __unpackResetPassword(ResponseNode responseNode_, MutableString msg) {
			// Reply with a single msg string.
			PackData packData_ = new PackData();
			int retcode = responseNode_.getRetcode();
			// A transport failure returns first.
			if(retcode!=0) return retcode;
			packData_.resetInBuff(responseNode_.getRspdata());
			
			try {
				// Server code.
				retcode = packData_.unpackInt();
			} catch (PackException e) {
				// Unreadable body.
				return -90006;
			}
		
			try {
				int length = packData_.unpackByte();
				// One field.
				if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
				
				// msg must carry the string tag.
				if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				 // msg is set.
				 msg.set(packData_.unpackString());
	 
			} catch(PackException e) {
				// The usual choice of return code.
				return (retcode != 0) ? retcode : -90006;
			}
			
			// Clean parse.
			return retcode;
		}
		
		/**
		 * Defaults forwarded.
		 */
		public int resetPassword( java.lang.String phone, java.lang.String password, java.lang.String mac, MutableString msg) {
			return resetPassword(phone, password, mac, msg, 10000, true);
		}
		
		/**
		 * Blocking "resetPassword".
		 */
		public int resetPassword( java.lang.String phone, java.lang.String password, java.lang.String mac, MutableString msg, int timeout, boolean postixType) {
			// Packs the three strings.
			byte[] data_ = __packResetPassword( phone, password, mac);
			// Blocks in invoke.
			ResponseNode responseNode_ = invoke("BAASLogin", "resetPassword", data_, timeout, postixType);
			// Parses msg.
			return __unpackResetPassword(responseNode_, msg);
		}
		
		/**
		 * Async short form.
		 */
		public boolean async_resetPassword( java.lang.String phone, java.lang.String password, java.lang.String mac, ResetPasswordCallback resetpassword_callback) {
			return async_resetPassword( phone, password, mac, resetpassword_callback, 10000, true);
		}
		
		/**
		 * Async "resetPassword".
		 */
		public boolean async_resetPassword( java.lang.String phone, java.lang.String password, java.lang.String mac, ResetPasswordCallback resetpassword_callback, int timeout, boolean postixType) {
			// Same bytes as the blocking call.
			byte[] data_ = __packResetPassword( phone, password, mac);
			// The callback gets the reply.
			return asyncCall("BAASLogin", "resetPassword", data_, resetpassword_callback, timeout, postixType);
		}
	
	//封装
		public static byte[] __packResetPasswordFirstLogin( java.lang.String phone, java.lang.String password, java.lang.String mac) {
			// Byte for byte the same layout as __packResetPassword. Only the method name given to
			// invoke differs.
			PackData packData_ = new PackData();
			// 4 = 1 count + 3 tags.
			byte[] buff = new byte[4 + PackData.getSize(phone) + PackData.getSize(password) + PackData.getSize(mac)];
			packData_.resetOutBuff(buff);
			
			// Count 3.
			packData_.packByte((byte)3);
			// phone, password, mac, in order.
			packData_.packByte((byte)3);packData_.packString(phone);
			packData_.packByte((byte)3);packData_.packString(password);
			packData_.packByte((byte)3);packData_.packString(mac);
			// Request for "resetPasswordFirstLogin".
			return buff;
		}
		
	//解封装
		public static int __unpackResetPasswordFirstLogin(ResponseNode responseNode_, MutableString msg) {
			// Reply with a single msg string.
			PackData packData_ = new PackData();
			int retcode = responseNode_.getRetcode();
			// A transport failure returns first.
			if(retcode!=0) return retcode;
			packData_.resetInBuff(responseNode_.getRspdata());
			
			try {
				// Server code.
				retcode = packData_.unpackInt();
			} catch (PackException e) {
				// Unreadable body.
				return -90006;
			}
		
			try {
				int length = packData_.unpackByte();
				// One field.
				if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
				
				// msg must carry the string tag.
				if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				 // msg is set.
				 msg.set(packData_.unpackString());
	 
			} catch(PackException e) {
				// The usual choice of return code.
				return (retcode != 0) ? retcode : -90006;
			}
			
			// Clean parse.
			return retcode;
		}
		
		/**
		 * Defaults forwarded.
		 */
		public int resetPasswordFirstLogin( java.lang.String phone, java.lang.String password, java.lang.String mac, MutableString msg) {
			return resetPasswordFirstLogin(phone, password, mac, msg, 10000, true);
		}
		
		/**
		 * Blocking "resetPasswordFirstLogin".
		 */
		public int resetPasswordFirstLogin( java.lang.String phone, java.lang.String password, java.lang.String mac, MutableString msg, int timeout, boolean postixType) {
			// Packs the three strings.
			byte[] data_ = __packResetPasswordFirstLogin( phone, password, mac);
			// Blocks in invoke.
			ResponseNode responseNode_ = invoke("BAASLogin", "resetPasswordFirstLogin", data_, timeout, postixType);
			// Parses msg.
			return __unpackResetPasswordFirstLogin(responseNode_, msg);
		}
		
		/**
		 * Async short form.
		 */
		public boolean async_resetPasswordFirstLogin( java.lang.String phone, java.lang.String password, java.lang.String mac, ResetPasswordFirstLoginCallback resetpasswordfirstlogin_callback) {
			return async_resetPasswordFirstLogin( phone, password, mac, resetpasswordfirstlogin_callback, 10000, true);
		}
		
		/**
		 * Async "resetPasswordFirstLogin".
		 */
		public boolean async_resetPasswordFirstLogin( java.lang.String phone, java.lang.String password, java.lang.String mac, ResetPasswordFirstLoginCallback resetpasswordfirstlogin_callback, int timeout, boolean postixType) {
			// Same bytes as the blocking call.
			byte[] data_ = __packResetPasswordFirstLogin( phone, password, mac);
			// The callback gets the reply.
			return asyncCall("BAASLogin", "resetPasswordFirstLogin", data_, resetpasswordfirstlogin_callback, timeout, postixType);
		}
	
//封包 
	public static byte[] __packTvPasswordLogin( BaasLoginReq req) {
		// Same bytes as __packPendingScan and __packPasswordLogin for the same req. Only the
		// remote method name differs.
		PackData packData_ = new PackData();
		// 2 = 1 count + 1 tag, plus req.size().
		byte[] buff = new byte[2 + req.size()];
		packData_.resetOutBuff(buff);
		// One field.
		packData_.packByte((byte)1);
		// Tag 6, then req.
		packData_.packByte((byte)6);	req.packData(packData_);
		// Request for "tvPasswordLogin".
		return buff;
	}
	
//解封包
	public static int __unpackTvPasswordLogin(ResponseNode responseNode_, BaasLoginRsp resp, MutableString is_bind) {
		// Reply is a structure plus is_bind.
		PackData packData_ = new PackData();
		int retcode = responseNode_.getRetcode();
		// A transport failure returns first.
		if(retcode!=0) return retcode;
		packData_.resetInBuff(responseNode_.getRspdata());
		
		try {
			// Server code.
			retcode = packData_.unpackInt();
		} catch (PackException e) {
			// Unreadable body.
			return -90006;
		}
	
		try {
			int length = packData_.unpackByte();
			// Two fields.
			if (length < 2) throw new PackException(3, "PACK_LENGTH_ERROR");
			
			// With a null resp, is_bind is still set from the reply.
			if(resp==null) resp=new BaasLoginRsp();if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)6)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// The structure reads itself.
			resp.unpackData(packData_);
			// is_bind is a string.
			if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			 // Set last.
			 is_bind.set(packData_.unpackString());
 
		} catch(PackException e) {
			// The usual choice of return code.
			return (retcode != 0) ? retcode : -90006;
		}
		
		// Both outputs are filled.
		return retcode;
	}
	
	/**
	 * Defaults forwarded.
	 */
	public int tvPasswordLogin( BaasLoginReq req, BaasLoginRsp resp, MutableString is_bind) {
		return tvPasswordLogin(req, resp, is_bind, 10000, true);
	}
	
	/**
	 * Blocking "tvPasswordLogin".
	 */
	public int tvPasswordLogin( BaasLoginReq req, BaasLoginRsp resp, MutableString is_bind, int timeout, boolean postixType) {
		// Packs req.
		byte[] data_ = __packTvPasswordLogin( req);
		// Blocks in invoke.
		ResponseNode responseNode_ = invoke("BAASLogin", "tvPasswordLogin", data_, timeout, postixType);
		// Fills resp and is_bind.
		return __unpackTvPasswordLogin(responseNode_, resp, is_bind);
	}
	
	/**
	 * Async short form.
	 */
	public boolean async_tvPasswordLogin( BaasLoginReq req, TvPasswordLoginCallback tvpasswordlogin_callback) {
		return async_tvPasswordLogin( req, tvpasswordlogin_callback, 10000, true);
	}
	
	/**
	 * Async "tvPasswordLogin".
	 */
	public boolean async_tvPasswordLogin( BaasLoginReq req, TvPasswordLoginCallback tvpasswordlogin_callback, int timeout, boolean postixType) {
		// Same bytes as the blocking call.
		byte[] data_ = __packTvPasswordLogin( req);
		// The callback gets the reply.
		return asyncCall("BAASLogin", "tvPasswordLogin", data_, tvpasswordlogin_callback, timeout, postixType);
	}
	
//封包 
	public static byte[] __packRegisterAccount( BaasRegisterReq req) {
		// One nested BaasRegisterReq field.
		PackData packData_ = new PackData();
		// 2 = 1 count + 1 tag, plus the structure's size.
		byte[] buff = new byte[2 + req.size()];
		packData_.resetOutBuff(buff);
		// One field.
		packData_.packByte((byte)1);
		// Tag 6, then the structure.
		packData_.packByte((byte)6);	req.packData(packData_);
		// Request for "registerAccount".
		return buff;
	}
	
//解封包
	public static int __unpackRegisterAccount(ResponseNode responseNode_, MutableString msg) {
		// Reply with a single msg string.
		PackData packData_ = new PackData();
		int retcode = responseNode_.getRetcode();
		// A transport failure returns first.
		if(retcode!=0) return retcode;
		packData_.resetInBuff(responseNode_.getRspdata());
		
		try {
			// Server code.
			retcode = packData_.unpackInt();
		} catch (PackException e) {
			// Unreadable body.
			return -90006;
		}
	
		try {
			int length = packData_.unpackByte();
			// One field.
			if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
			
			// msg must carry the string tag.
			if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			 // msg is set.
			 msg.set(packData_.unpackString());
 
		} catch(PackException e) {
			// The usual choice of return code.
			return (retcode != 0) ? retcode : -90006;
		}
		
		// Clean parse.
		return retcode;
	}
	
	/**
	 * Defaults forwarded.
	 */
	public int registerAccount( BaasRegisterReq req, MutableString msg) {
		return registerAccount(req, msg, 10000, true);
	}
	
	/**
	 * Blocking "registerAccount".
	 */
	public int registerAccount( BaasRegisterReq req, MutableString msg, int timeout, boolean postixType) {
		// Packs req.
		byte[] data_ = __packRegisterAccount( req);
		// Blocks in invoke.
		ResponseNode responseNode_ = invoke("BAASLogin", "registerAccount", data_, timeout, postixType);
		// Parses msg.
		return __unpackRegisterAccount(responseNode_, msg);
	}
	
	/**
	 * Async short form.
	 */
	public boolean async_registerAccount( BaasRegisterReq req, RegisterAccountCallback registeraccount_callback) {
		return async_registerAccount( req, registeraccount_callback, 10000, true);
	}
	
	/**
	 * Async "registerAccount".
	 */
	public boolean async_registerAccount( BaasRegisterReq req, RegisterAccountCallback registeraccount_callback, int timeout, boolean postixType) {
		// Same bytes as the blocking call.
		byte[] data_ = __packRegisterAccount( req);
		// The callback gets the reply.
		return asyncCall("BAASLogin", "registerAccount", data_, registeraccount_callback, timeout, postixType);
	}
	
//封包 
	public static byte[] __packGetRegisterCode( java.lang.String appKey, java.lang.String phone) {
		// Two strings, appKey then phone.
		PackData packData_ = new PackData();
		// 3 = 1 count + 2 tags. With sizes 20 and 13, the buffer is 3+20+13 = 36 bytes.
		byte[] buff = new byte[3 + PackData.getSize(appKey) + PackData.getSize(phone)];
		packData_.resetOutBuff(buff);
		// Count 2.
		packData_.packByte((byte)2);
		// appKey comes first.
		packData_.packByte((byte)3);packData_.packString(appKey);
		packData_.packByte((byte)3);packData_.packString(phone);
		// Request for "getRegisterCode".
		return buff;
	}
	
//解封包
	public static int __unpackGetRegisterCode(ResponseNode responseNode_, MutableString msg) {
		// Reply with a single msg string.
		PackData packData_ = new PackData();
		int retcode = responseNode_.getRetcode();
		// A transport failure returns first.
		if(retcode!=0) return retcode;
		packData_.resetInBuff(responseNode_.getRspdata());
		
		try {
			// Server code.
			retcode = packData_.unpackInt();
		} catch (PackException e) {
			// Unreadable body.
			return -90006;
		}
	
		try {
			int length = packData_.unpackByte();
			// One field.
			if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
			
			// msg must carry the string tag.
			if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			 // msg is set.
			 msg.set(packData_.unpackString());
 
		} catch(PackException e) {
			// The usual choice of return code.
			return (retcode != 0) ? retcode : -90006;
		}
		
		// Clean parse.
		return retcode;
	}
	
	/**
	 * Defaults forwarded.
	 */
	public int getRegisterCode( java.lang.String appKey, java.lang.String phone, MutableString msg) {
		return getRegisterCode(appKey, phone, msg, 10000, true);
	}
	
	/**
	 * Blocking "getRegisterCode".
	 */
	public int getRegisterCode( java.lang.String appKey, java.lang.String phone, MutableString msg, int timeout, boolean postixType) {
		// Packs appKey and phone.
		byte[] data_ = __packGetRegisterCode( appKey, phone);
		// Blocks in invoke.
		ResponseNode responseNode_ = invoke("BAASLogin", "getRegisterCode", data_, timeout, postixType);
		// Parses msg.
		return __unpackGetRegisterCode(responseNode_, msg);
	}
	
	/**
	 * Async short form.
	 */
	public boolean async_getRegisterCode( java.lang.String appKey, java.lang.String phone, GetRegisterCodeCallback getregistercode_callback) {
		return async_getRegisterCode( appKey, phone, getregistercode_callback, 10000, true);
	}
	
	/**
	 * Async "getRegisterCode".
	 */
	public boolean async_getRegisterCode( java.lang.String appKey, java.lang.String phone, GetRegisterCodeCallback getregistercode_callback, int timeout, boolean postixType) {
		// Same bytes as the blocking call.
		byte[] data_ = __packGetRegisterCode( appKey, phone);
		// The callback gets the reply.
		return asyncCall("BAASLogin", "getRegisterCode", data_, getregistercode_callback, timeout, postixType);
	}
	
//封包 
	public static byte[] __packPasswordLogin( BaasLoginReq req) {
		// One nested BaasLoginReq field, the same layout as tvPasswordLogin.
		PackData packData_ = new PackData();
		// 2 = 1 count + 1 tag, plus req.size().
		byte[] buff = new byte[2 + req.size()];
		packData_.resetOutBuff(buff);
		// One field.
		packData_.packByte((byte)1);
		// Tag 6, then req.
		packData_.packByte((byte)6);	req.packData(packData_);
		// Request for "passwordLogin".
		return buff;
	}
	
//解封包
	public static int __unpackPasswordLogin(ResponseNode responseNode_, BaasLoginRsp resp, MutableString is_bind) {
		// Reply is a structure plus is_bind.
		PackData packData_ = new PackData();
		int retcode = responseNode_.getRetcode();
		// A transport failure returns first.
		if(retcode!=0) return retcode;
		packData_.resetInBuff(responseNode_.getRspdata());
		
		try {
			// Server code.
			retcode = packData_.unpackInt();
		} catch (PackException e) {
			// Unreadable body.
			return -90006;
		}
	
		try {
			int length = packData_.unpackByte();
			// Two fields.
			if (length < 2) throw new PackException(3, "PACK_LENGTH_ERROR");
			
			// A null resp still lets is_bind be read.
			if(resp==null) resp=new BaasLoginRsp();if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)6)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// The structure reads itself.
			resp.unpackData(packData_);
			// is_bind is a string.
			if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			 // Set last.
			 is_bind.set(packData_.unpackString());
 
		} catch(PackException e) {
			// The usual choice of return code.
			return (retcode != 0) ? retcode : -90006;
		}
		
		// Both outputs are filled.
		return retcode;
	}
	
	/**
	 * Defaults forwarded.
	 */
	public int passwordLogin( BaasLoginReq req, BaasLoginRsp resp, MutableString is_bind) {
		return passwordLogin(req, resp, is_bind, 10000, true);
	}
	
	/**
	 * Blocking "passwordLogin".
	 */
	public int passwordLogin( BaasLoginReq req, BaasLoginRsp resp, MutableString is_bind, int timeout, boolean postixType) {
		// Packs req.
		byte[] data_ = __packPasswordLogin( req);
		// Blocks in invoke.
		ResponseNode responseNode_ = invoke("BAASLogin", "passwordLogin", data_, timeout, postixType);
		// Fills resp and is_bind.
		return __unpackPasswordLogin(responseNode_, resp, is_bind);
	}
	
	/**
	 * Async short form.
	 */
	public boolean async_passwordLogin( BaasLoginReq req, PasswordLoginCallback passwordlogin_callback) {
		return async_passwordLogin( req, passwordlogin_callback, 10000, true);
	}
	
	/**
	 * Async "passwordLogin".
	 */
	public boolean async_passwordLogin( BaasLoginReq req, PasswordLoginCallback passwordlogin_callback, int timeout, boolean postixType) {
		// Same bytes as the blocking call.
		byte[] data_ = __packPasswordLogin( req);
		// The callback gets the reply.
		return asyncCall("BAASLogin", "passwordLogin", data_, passwordlogin_callback, timeout, postixType);
	}
	
//封包 
	public static byte[] __packGetThirdTicket( BaasTokenExchangeReq req) {
		// One nested BaasTokenExchangeReq field.
		PackData packData_ = new PackData();
		// 2 = 1 count + 1 tag, plus req.size().
		byte[] buff = new byte[2 + req.size()];
		packData_.resetOutBuff(buff);
		// One field.
		packData_.packByte((byte)1);
		// Tag 6, then req.
		packData_.packByte((byte)6);	req.packData(packData_);
		// Request for "getThirdTicket".
		return buff;
	}
	
//解封包
	public static int __unpackGetThirdTicket(ResponseNode responseNode_, MutableString ticket) {
		// Reply with a single ticket string.
		PackData packData_ = new PackData();
		int retcode = responseNode_.getRetcode();
		// A transport failure returns first.
		if(retcode!=0) return retcode;
		packData_.resetInBuff(responseNode_.getRspdata());
		
		try {
			// Server code.
			retcode = packData_.unpackInt();
		} catch (PackException e) {
			// Unreadable body.
			return -90006;
		}
	
		try {
			int length = packData_.unpackByte();
			// One field.
			if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
			
			// ticket must carry the string tag.
			if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			 // ticket is set.
			 ticket.set(packData_.unpackString());
 
		} catch(PackException e) {
			// The usual choice of return code.
			return (retcode != 0) ? retcode : -90006;
		}
		
		// Clean parse.
		return retcode;
	}
	
	/**
	 * Defaults forwarded.
	 */
	public int getThirdTicket( BaasTokenExchangeReq req, MutableString ticket) {
		return getThirdTicket(req, ticket, 10000, true);
	}
	
	/**
	 * Blocking "getThirdTicket".
	 */
	public int getThirdTicket( BaasTokenExchangeReq req, MutableString ticket, int timeout, boolean postixType) {
		// Packs req.
		byte[] data_ = __packGetThirdTicket( req);
		// Blocks in invoke.
		ResponseNode responseNode_ = invoke("BAASLogin", "getThirdTicket", data_, timeout, postixType);
		// Parses ticket.
		return __unpackGetThirdTicket(responseNode_, ticket);
	}
	
	/**
	 * Async short form.
	 */
	public boolean async_getThirdTicket( BaasTokenExchangeReq req, GetThirdTicketCallback getthirdticket_callback) {
		return async_getThirdTicket( req, getthirdticket_callback, 10000, true);
	}
	
	/**
	 * Async "getThirdTicket".
	 */
	public boolean async_getThirdTicket( BaasTokenExchangeReq req, GetThirdTicketCallback getthirdticket_callback, int timeout, boolean postixType) {
		// Same bytes as the blocking call.
		byte[] data_ = __packGetThirdTicket( req);
		// The callback gets the reply.
		return asyncCall("BAASLogin", "getThirdTicket", data_, getthirdticket_callback, timeout, postixType);
	}
	
	//封装
		public static byte[] __packUpdateAccount( java.lang.String account, java.lang.String new_account) {
			// Two strings: account, then new_account.
			PackData packData_ = new PackData();
			// 3 = 1 count + 2 tags.
			byte[] buff = new byte[3 + PackData.getSize(account) + PackData.getSize(new_account)];
			packData_.resetOutBuff(buff);
			
			// Count 2.
			packData_.packByte((byte)2);
			// The current account goes first and the new value second, so swapping the arguments
			// swaps their meaning on the server.
			packData_.packByte((byte)3);packData_.packString(account);
			packData_.packByte((byte)3);packData_.packString(new_account);
			// Request for "updateAccount".
			return buff;
		}
		
	//解封装
		public static int __unpackUpdateAccount(ResponseNode responseNode_, MutableString msg) {
			// Reply with a single msg string.
			PackData packData_ = new PackData();
			int retcode = responseNode_.getRetcode();
			// A transport failure returns first.
			if(retcode!=0) return retcode;
			packData_.resetInBuff(responseNode_.getRspdata());
			
			try {
				// Server code.
				retcode = packData_.unpackInt();
			} catch (PackException e) {
				// Unreadable body.
				return -90006;
			}
		
			try {
				int length = packData_.unpackByte();
				// One field.
				if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
				
				// msg must carry the string tag.
				if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				 // msg is set.
				 msg.set(packData_.unpackString());
	 
			} catch(PackException e) {
				// The usual choice of return code.
				return (retcode != 0) ? retcode : -90006;
			}
			
			// Clean parse.
			return retcode;
		}
		
		/**
		 * Defaults forwarded.
		 */
		public int updateAccount( java.lang.String account, java.lang.String new_account, MutableString msg) {
			return updateAccount(account, new_account, msg, 10000, true);
		}
		
		/**
		 * Blocking "updateAccount".
		 */
		public int updateAccount( java.lang.String account, java.lang.String new_account, MutableString msg, int timeout, boolean postixType) {
			// Packs the two strings.
			byte[] data_ = __packUpdateAccount( account, new_account);
			// Blocks in invoke.
			ResponseNode responseNode_ = invoke("BAASLogin", "updateAccount", data_, timeout, postixType);
			// Parses msg.
			return __unpackUpdateAccount(responseNode_, msg);
		}
		
		/**
		 * Async short form.
		 */
		public boolean async_updateAccount( java.lang.String account, java.lang.String new_account, UpdateAccountCallback updateaccount_callback) {
			return async_updateAccount( account, new_account, updateaccount_callback, 10000, true);
		}
		
		/**
		 * Async "updateAccount".
		 */
		public boolean async_updateAccount( java.lang.String account, java.lang.String new_account, UpdateAccountCallback updateaccount_callback, int timeout, boolean postixType) {
			// Same bytes as the blocking call.
			byte[] data_ = __packUpdateAccount( account, new_account);
			// The callback gets the reply.
			return asyncCall("BAASLogin", "updateAccount", data_, updateaccount_callback, timeout, postixType);
		}
	
	//封装
		public static byte[] __packUpdateMobile( java.lang.String token, java.lang.String new_mobile) {
			// Two strings, token then new_mobile, with no device. updateMobileNew sends four
			// fields instead.
			PackData packData_ = new PackData();
			// 3 = 1 count + 2 tags.
			byte[] buff = new byte[3 + PackData.getSize(token) + PackData.getSize(new_mobile)];
			packData_.resetOutBuff(buff);
			
			// Count 2.
			packData_.packByte((byte)2);
			// token comes first.
			packData_.packByte((byte)3);packData_.packString(token);
			packData_.packByte((byte)3);packData_.packString(new_mobile);
			// Request for "updateMobile".
			return buff;
		}
		
	//解封装
		public static int __unpackUpdateMobile(ResponseNode responseNode_, MutableString msg) {
			// Reply with a single msg string.
			PackData packData_ = new PackData();
			int retcode = responseNode_.getRetcode();
			// A transport failure returns first.
			if(retcode!=0) return retcode;
			packData_.resetInBuff(responseNode_.getRspdata());
			
			try {
				// Server code.
				retcode = packData_.unpackInt();
			} catch (PackException e) {
				// Unreadable body.
				return -90006;
			}
		
			try {
				int length = packData_.unpackByte();
				// One field.
				if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
				
				// msg must carry the string tag.
				if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				 // msg is set.
				 msg.set(packData_.unpackString());
	 
			} catch(PackException e) {
				// The usual choice of return code.
				return (retcode != 0) ? retcode : -90006;
			}
			
			// Clean parse.
			return retcode;
		}
		
		/**
		 * Defaults forwarded.
		 */
		public int updateMobile( java.lang.String token, java.lang.String new_mobile, MutableString msg) {
			return updateMobile(token, new_mobile, msg, 10000, true);
		}
		
		/**
		 * Blocking "updateMobile".
		 */
		public int updateMobile( java.lang.String token, java.lang.String new_mobile, MutableString msg, int timeout, boolean postixType) {
			// Packs token and new_mobile.
			byte[] data_ = __packUpdateMobile( token, new_mobile);
			// Blocks in invoke.
			ResponseNode responseNode_ = invoke("BAASLogin", "updateMobile", data_, timeout, postixType);
			// Parses msg.
			return __unpackUpdateMobile(responseNode_, msg);
		}
		
		/**
		 * Async short form.
		 */
		public boolean async_updateMobile( java.lang.String token, java.lang.String new_mobile, UpdateMobileCallback updatemobile_callback) {
			return async_updateMobile( token, new_mobile, updatemobile_callback, 10000, true);
		}
		
		/**
		 * Async "updateMobile".
		 */
		public boolean async_updateMobile( java.lang.String token, java.lang.String new_mobile, UpdateMobileCallback updatemobile_callback, int timeout, boolean postixType) {
			// Same bytes as the blocking call.
			byte[] data_ = __packUpdateMobile( token, new_mobile);
			// The callback gets the reply.
			return asyncCall("BAASLogin", "updateMobile", data_, updatemobile_callback, timeout, postixType);
		}
	
	//封装
		public static byte[] __packUpdatePassword( java.lang.String owner_pw, java.lang.String new_owner_pw) {
			// Two strings: owner_pw, then new_owner_pw.
			PackData packData_ = new PackData();
			// 3 = 1 count + 2 tags.
			byte[] buff = new byte[3 + PackData.getSize(owner_pw) + PackData.getSize(new_owner_pw)];
			packData_.resetOutBuff(buff);
			
			// Count 2.
			packData_.packByte((byte)2);
			// The current value comes first and the new one second.
			packData_.packByte((byte)3);packData_.packString(owner_pw);
			packData_.packByte((byte)3);packData_.packString(new_owner_pw);
			// Request for "updatePassword".
			return buff;
		}
		
	//解封装
		public static int __unpackUpdatePassword(ResponseNode responseNode_, MutableString msg) {
			// Reply with a single msg string.
			PackData packData_ = new PackData();
			int retcode = responseNode_.getRetcode();
			// A transport failure returns first.
			if(retcode!=0) return retcode;
			packData_.resetInBuff(responseNode_.getRspdata());
			
			try {
				// Server code.
				retcode = packData_.unpackInt();
			} catch (PackException e) {
				// Unreadable body.
				return -90006;
			}
		
			try {
				int length = packData_.unpackByte();
				// One field.
				if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
				
				// msg must carry the string tag.
				if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				 // msg is set.
				 msg.set(packData_.unpackString());
	 
			} catch(PackException e) {
				// The usual choice of return code.
				return (retcode != 0) ? retcode : -90006;
			}
			
			// Clean parse.
			return retcode;
		}
		
		/**
		 * Defaults forwarded.
		 */
		public int updatePassword( java.lang.String owner_pw, java.lang.String new_owner_pw, MutableString msg) {
			return updatePassword(owner_pw, new_owner_pw, msg, 10000, true);
		}
		
		/**
		 * Blocking "updatePassword".
		 */
		public int updatePassword( java.lang.String owner_pw, java.lang.String new_owner_pw, MutableString msg, int timeout, boolean postixType) {
			// Packs the two strings.
			byte[] data_ = __packUpdatePassword( owner_pw, new_owner_pw);
			// Blocks in invoke.
			ResponseNode responseNode_ = invoke("BAASLogin", "updatePassword", data_, timeout, postixType);
			// Parses msg.
			return __unpackUpdatePassword(responseNode_, msg);
		}
		
		/**
		 * Async short form.
		 */
		public boolean async_updatePassword( java.lang.String owner_pw, java.lang.String new_owner_pw, UpdatePasswordCallback updatepassword_callback) {
			return async_updatePassword( owner_pw, new_owner_pw, updatepassword_callback, 10000, true);
		}
		
		/**
		 * Async "updatePassword".
		 */
		public boolean async_updatePassword( java.lang.String owner_pw, java.lang.String new_owner_pw, UpdatePasswordCallback updatepassword_callback, int timeout, boolean postixType) {
			// Same bytes as the blocking call.
			byte[] data_ = __packUpdatePassword( owner_pw, new_owner_pw);
			// The callback gets the reply.
			return asyncCall("BAASLogin", "updatePassword", data_, updatepassword_callback, timeout, postixType);
		}
	
	//封装
		public static byte[] __packVerifyLZcheckcode( java.lang.String app_key, java.lang.String lz_checkcode, DeviceInfo device) {
			// Two strings and a DeviceInfo.
			PackData packData_ = new PackData();
			// 4 = 1 count + 3 tags, plus device.size().
			byte[] buff = new byte[4 + PackData.getSize(app_key) + PackData.getSize(lz_checkcode) + device.size()];
			packData_.resetOutBuff(buff);
			
			// Count 3.
			packData_.packByte((byte)3);
			// app_key, then lz_checkcode.
			packData_.packByte((byte)3);packData_.packString(app_key);
			packData_.packByte((byte)3);packData_.packString(lz_checkcode);
			// The device is the third field.
			packData_.packByte((byte)6);	device.packData(packData_);
			// Request for "verifyLZcheckcode".
			return buff;
		}
		
	//解封装
		public static int __unpackVerifyLZcheckcode(ResponseNode responseNode_, MutableString ticket) {
			// Reply with a single ticket string.
			PackData packData_ = new PackData();
			int retcode = responseNode_.getRetcode();
			// A transport failure returns first.
			if(retcode!=0) return retcode;
			packData_.resetInBuff(responseNode_.getRspdata());
			
			try {
				// Server code.
				retcode = packData_.unpackInt();
			} catch (PackException e) {
				// Unreadable body.
				return -90006;
			}
		
			try {
				int length = packData_.unpackByte();
				// One field.
				if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
				
				// ticket must carry the string tag.
				if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				 // ticket is set.
				 ticket.set(packData_.unpackString());
	 
			} catch(PackException e) {
				// The usual choice of return code.
				return (retcode != 0) ? retcode : -90006;
			}
			
			// Clean parse.
			return retcode;
		}
		
		/**
		 * Defaults forwarded.
		 */
		public int verifyLZcheckcode( java.lang.String app_key, java.lang.String lz_checkcode, DeviceInfo device, MutableString ticket) {
			return verifyLZcheckcode(app_key, lz_checkcode, device, ticket, 10000, true);
		}
		
		/**
		 * Blocking "verifyLZcheckcode".
		 */
		public int verifyLZcheckcode( java.lang.String app_key, java.lang.String lz_checkcode, DeviceInfo device, MutableString ticket, int timeout, boolean postixType) {
			// Packs the strings and the device.
			byte[] data_ = __packVerifyLZcheckcode( app_key, lz_checkcode, device);
			// Blocks in invoke.
			ResponseNode responseNode_ = invoke("BAASLogin", "verifyLZcheckcode", data_, timeout, postixType);
			// Parses ticket.
			return __unpackVerifyLZcheckcode(responseNode_, ticket);
		}
		
		/**
		 * Async short form.
		 */
		public boolean async_verifyLZcheckcode( java.lang.String app_key, java.lang.String lz_checkcode, DeviceInfo device, VerifyLZcheckcodeCallback verifylzcheckcode_callback) {
			return async_verifyLZcheckcode( app_key, lz_checkcode, device, verifylzcheckcode_callback, 10000, true);
		}
		
		/**
		 * Async "verifyLZcheckcode".
		 */
		public boolean async_verifyLZcheckcode( java.lang.String app_key, java.lang.String lz_checkcode, DeviceInfo device, VerifyLZcheckcodeCallback verifylzcheckcode_callback, int timeout, boolean postixType) {
			// Same bytes as the blocking call.
			byte[] data_ = __packVerifyLZcheckcode( app_key, lz_checkcode, device);
			// The callback gets the reply.
			return asyncCall("BAASLogin", "verifyLZcheckcode", data_, verifylzcheckcode_callback, timeout, postixType);
		}
	
	//封装
		public static byte[] __packCheckLZUserStatus( java.lang.String authentication, DeviceInfo device) {
			// One string and a DeviceInfo.
			PackData packData_ = new PackData();
			// 3 = 1 count + 2 tags, plus device.size().
			byte[] buff = new byte[3 + PackData.getSize(authentication) + device.size()];
			packData_.resetOutBuff(buff);
			
			// Count 2.
			packData_.packByte((byte)2);
			// authentication comes first.
			packData_.packByte((byte)3);packData_.packString(authentication);
			// Then the device structure.
			packData_.packByte((byte)6);	device.packData(packData_);
			// Request for "checkLZUserStatus".
			return buff;
		}
		
	//解封装
		public static int __unpackCheckLZUserStatus(ResponseNode responseNode_, LZUserStatus status, MutableString msg) {
			// Reply is an LZUserStatus structure followed by a msg string.
			PackData packData_ = new PackData();
			int retcode = responseNode_.getRetcode();
			// A transport failure returns first.
			if(retcode!=0) return retcode;
			packData_.resetInBuff(responseNode_.getRspdata());
			
			try {
				// Server code.
				retcode = packData_.unpackInt();
			} catch (PackException e) {
				// Unreadable body.
				return -90006;
			}
		
			try {
				int length = packData_.unpackByte();
				// Two fields.
				if (length < 2) throw new PackException(3, "PACK_LENGTH_ERROR");
				
				// A null status gets a local LZUserStatus, so msg can still be read and set, while
				// the parsed status is not visible to the caller.
				if(status==null) status=new LZUserStatus();if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)6)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				// The structure reads itself, which leaves the reader on msg's tag.
				status.unpackData(packData_);
				// msg is a string.
				if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				 // Set last.
				 msg.set(packData_.unpackString());
	 
			} catch(PackException e) {
				// status may be partly filled if this branch runs after unpackData.
				return (retcode != 0) ? retcode : -90006;
			}
			
			// Both outputs are filled.
			return retcode;
		}
		
		/**
		 * Defaults forwarded.
		 */
		public int checkLZUserStatus( java.lang.String authentication, DeviceInfo device, LZUserStatus status, MutableString msg) {
			return checkLZUserStatus(authentication, device, status, msg, 10000, true);
		}
		
		/**
		 * Blocking "checkLZUserStatus".
		 */
		public int checkLZUserStatus( java.lang.String authentication, DeviceInfo device, LZUserStatus status, MutableString msg, int timeout, boolean postixType) {
			// Packs authentication and the device.
			byte[] data_ = __packCheckLZUserStatus( authentication, device);
			// Blocks in invoke.
			ResponseNode responseNode_ = invoke("BAASLogin", "checkLZUserStatus", data_, timeout, postixType);
			// Fills status and msg.
			return __unpackCheckLZUserStatus(responseNode_, status, msg);
		}
		
		/**
		 * Async short form.
		 */
		public boolean async_checkLZUserStatus( java.lang.String authentication, DeviceInfo device, CheckLZUserStatusCallback checklzuserstatus_callback) {
			return async_checkLZUserStatus( authentication, device, checklzuserstatus_callback, 10000, true);
		}
		
		/**
		 * Async "checkLZUserStatus".
		 */
		public boolean async_checkLZUserStatus( java.lang.String authentication, DeviceInfo device, CheckLZUserStatusCallback checklzuserstatus_callback, int timeout, boolean postixType) {
			// Same bytes as the blocking call.
			byte[] data_ = __packCheckLZUserStatus( authentication, device);
			// The callback gets the reply.
			return asyncCall("BAASLogin", "checkLZUserStatus", data_, checklzuserstatus_callback, timeout, postixType);
		}
	
	//封装
		public static byte[] __packGetLZCheckCode( java.lang.String mobile, DeviceInfo device) {
			// One string and a DeviceInfo.
			PackData packData_ = new PackData();
			// 3 = 1 count + 2 tags, plus device.size().
			byte[] buff = new byte[3 + PackData.getSize(mobile) + device.size()];
			packData_.resetOutBuff(buff);
			
			// Count 2.
			packData_.packByte((byte)2);
			// mobile, then the device.
			packData_.packByte((byte)3);packData_.packString(mobile);
			packData_.packByte((byte)6);	device.packData(packData_);
			// Request for "getLZCheckCode".
			return buff;
		}
		
	//解封装
		public static int __unpackGetLZCheckCode(ResponseNode responseNode_, MutableString msg) {
			// Reply with a single msg string.
			PackData packData_ = new PackData();
			int retcode = responseNode_.getRetcode();
			// A transport failure returns first.
			if(retcode!=0) return retcode;
			packData_.resetInBuff(responseNode_.getRspdata());
			
			try {
				// Server code.
				retcode = packData_.unpackInt();
			} catch (PackException e) {
				// Unreadable body.
				return -90006;
			}
		
			try {
				int length = packData_.unpackByte();
				// One field.
				if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
				
				// msg must carry the string tag.
				if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				 // msg is set.
				 msg.set(packData_.unpackString());
	 
			} catch(PackException e) {
				// The usual choice of return code.
				return (retcode != 0) ? retcode : -90006;
			}
			
			// Clean parse.
			return retcode;
		}
		
		/**
		 * Defaults forwarded.
		 */
		public int getLZCheckCode( java.lang.String mobile, DeviceInfo device, MutableString msg) {
			return getLZCheckCode(mobile, device, msg, 10000, true);
		}
		
		/**
		 * Blocking "getLZCheckCode".
		 */
		public int getLZCheckCode( java.lang.String mobile, DeviceInfo device, MutableString msg, int timeout, boolean postixType) {
			// Packs mobile and the device.
			byte[] data_ = __packGetLZCheckCode( mobile, device);
			// Blocks in invoke.
			ResponseNode responseNode_ = invoke("BAASLogin", "getLZCheckCode", data_, timeout, postixType);
			// Parses msg.
			return __unpackGetLZCheckCode(responseNode_, msg);
		}
		
		/**
		 * Async short form.
		 */
		public boolean async_getLZCheckCode( java.lang.String mobile, DeviceInfo device, GetLZCheckCodeCallback getlzcheckcode_callback) {
			return async_getLZCheckCode( mobile, device, getlzcheckcode_callback, 10000, true);
		}
		
		/**
		 * Async "getLZCheckCode".
		 */
		public boolean async_getLZCheckCode( java.lang.String mobile, DeviceInfo device, GetLZCheckCodeCallback getlzcheckcode_callback, int timeout, boolean postixType) {
			// Same bytes as the blocking call.
			byte[] data_ = __packGetLZCheckCode( mobile, device);
			// The callback gets the reply.
			return asyncCall("BAASLogin", "getLZCheckCode", data_, getlzcheckcode_callback, timeout, postixType);
		}
	
	//封装
		public static byte[] __packUpdateAccountOrNo( java.lang.String token, DeviceInfo dev) {
			// One string and a DeviceInfo.
			PackData packData_ = new PackData();
			// 3 = 1 count + 2 tags, plus dev.size().
			byte[] buff = new byte[3 + PackData.getSize(token) + dev.size()];
			packData_.resetOutBuff(buff);
			
			// Count 2.
			packData_.packByte((byte)2);
			// token, then dev.
			packData_.packByte((byte)3);packData_.packString(token);
			packData_.packByte((byte)6);	dev.packData(packData_);
			// Request for "updateAccountOrNo".
			return buff;
		}
		
	//解封装
		public static int __unpackUpdateAccountOrNo(ResponseNode responseNode_, MutableInteger has_phone, MutableString msg) {
			// Reply is an int, has_phone, then a msg string.
			PackData packData_ = new PackData();
			int retcode = responseNode_.getRetcode();
			// A transport failure returns first.
			if(retcode!=0) return retcode;
			packData_.resetInBuff(responseNode_.getRspdata());
			
			try {
				// Server code.
				retcode = packData_.unpackInt();
			} catch (PackException e) {
				// Unreadable body.
				return -90006;
			}
		
			try {
				int length = packData_.unpackByte();
				// Two fields.
				if (length < 2) throw new PackException(3, "PACK_LENGTH_ERROR");
				
				// has_phone arrives under the int tag, so a bool-tagged value would fail the
				// match.
				if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)2)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				 // has_phone is set before msg is read.
				 has_phone.set(packData_.unpackInt());
				// msg is a string.
				if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				 // Set last.
				 msg.set(packData_.unpackString());
	 
			} catch(PackException e) {
				// The usual choice of return code.
				return (retcode != 0) ? retcode : -90006;
			}
			
			// Both outputs are filled.
			return retcode;
		}
		
		/**
		 * Defaults forwarded.
		 */
		public int updateAccountOrNo( java.lang.String token, DeviceInfo dev, MutableInteger has_phone, MutableString msg) {
			return updateAccountOrNo(token, dev, has_phone, msg, 10000, true);
		}
		
		/**
		 * Blocking "updateAccountOrNo".
		 */
		public int updateAccountOrNo( java.lang.String token, DeviceInfo dev, MutableInteger has_phone, MutableString msg, int timeout, boolean postixType) {
			// Packs token and dev.
			byte[] data_ = __packUpdateAccountOrNo( token, dev);
			// Blocks in invoke.
			ResponseNode responseNode_ = invoke("BAASLogin", "updateAccountOrNo", data_, timeout, postixType);
			// Fills has_phone and msg.
			return __unpackUpdateAccountOrNo(responseNode_, has_phone, msg);
		}
		
		/**
		 * Async short form.
		 */
		public boolean async_updateAccountOrNo( java.lang.String token, DeviceInfo dev, UpdateAccountOrNoCallback updateaccountorno_callback) {
			return async_updateAccountOrNo( token, dev, updateaccountorno_callback, 10000, true);
		}
		
		/**
		 * Async "updateAccountOrNo".
		 */
		public boolean async_updateAccountOrNo( java.lang.String token, DeviceInfo dev, UpdateAccountOrNoCallback updateaccountorno_callback, int timeout, boolean postixType) {
			// Same bytes as the blocking call.
			byte[] data_ = __packUpdateAccountOrNo( token, dev);
			// The callback gets the reply.
			return asyncCall("BAASLogin", "updateAccountOrNo", data_, updateaccountorno_callback, timeout, postixType);
		}
	
	//封装
		public static byte[] __packSendCheckCode( java.lang.String to, int type, DeviceInfo dev) {
			// Three-field sendCheckCode layout: a string, an int, then a DeviceInfo. The parameter
			// types select this overload over the two-field one.
			PackData packData_ = new PackData();
			// 4 = 1 count + 3 tags, plus the int's getSize and dev.size().
			byte[] buff = new byte[4 + PackData.getSize(to) + PackData.getSize(type) + dev.size()];
			packData_.resetOutBuff(buff);
			
			// Count 3.
			packData_.packByte((byte)3);
			// to is a string.
			packData_.packByte((byte)3);packData_.packString(to);
			// type goes behind tag 2 as an int.
			packData_.packByte((byte)2);packData_.packInt(type);
			// dev is last.
			packData_.packByte((byte)6);	dev.packData(packData_);
			// Request for "sendCheckCode".
			return buff;
		}
		
		/**
		 * Defaults forwarded to the three-field overload.
		 */
		public int sendCheckCode( java.lang.String to, int type, DeviceInfo dev, MutableString msg) {
			return sendCheckCode(to, type, dev, msg, 10000, true);
		}
		
		/**
		 * Blocking "sendCheckCode" with the three-field request. There is no separate parser for
		 * it.
		 */
		public int sendCheckCode( java.lang.String to, int type, DeviceInfo dev, MutableString msg, int timeout, boolean postixType) {
			// Packs to, type and dev.
			byte[] data_ = __packSendCheckCode( to, type, dev);
			// Same remote method as the two-field overload.
			ResponseNode responseNode_ = invoke("BAASLogin", "sendCheckCode", data_, timeout, postixType);
			// Reuses the two-field overload's parser, which expects one msg string.
			return __unpackSendCheckCode(responseNode_, msg);
		}
		
		/**
		 * Async short form for the three-field request.
		 */
		public boolean async_sendCheckCode( java.lang.String to, int type, DeviceInfo dev, SendCheckCodeCallback sendcheckcode_callback) {
			return async_sendCheckCode( to, type, dev, sendcheckcode_callback, 10000, true);
		}
		
		/**
		 * Async form for the three-field layout.
		 */
		public boolean async_sendCheckCode( java.lang.String to, int type, DeviceInfo dev, SendCheckCodeCallback sendcheckcode_callback, int timeout, boolean postixType) {
			// Three-field request.
			byte[] data_ = __packSendCheckCode( to, type, dev);
			// The callback gets the reply.
			return asyncCall("BAASLogin", "sendCheckCode", data_, sendcheckcode_callback, timeout, postixType);
		}
	
	//封装
		public static byte[] __packVerifyCheckCode( java.lang.String phone, java.lang.String checkcode, DeviceInfo dev) {
			// Two strings and a DeviceInfo.
			PackData packData_ = new PackData();
			// 4 = 1 count + 3 tags, plus dev.size().
			byte[] buff = new byte[4 + PackData.getSize(phone) + PackData.getSize(checkcode) + dev.size()];
			packData_.resetOutBuff(buff);
			
			// Count 3.
			packData_.packByte((byte)3);
			// phone, then checkcode.
			packData_.packByte((byte)3);packData_.packString(phone);
			packData_.packByte((byte)3);packData_.packString(checkcode);
			// dev is last.
			packData_.packByte((byte)6);	dev.packData(packData_);
			// Request for "verifyCheckCode".
			return buff;
		}
		
	//解封装
		public static int __unpackVerifyCheckCode(ResponseNode responseNode_, MutableString msg) {
			// Reply with a single msg string.
			PackData packData_ = new PackData();
			int retcode = responseNode_.getRetcode();
			// A transport failure returns first.
			if(retcode!=0) return retcode;
			packData_.resetInBuff(responseNode_.getRspdata());
			
			try {
				// Server code.
				retcode = packData_.unpackInt();
			} catch (PackException e) {
				// Unreadable body.
				return -90006;
			}
		
			try {
				int length = packData_.unpackByte();
				// One field.
				if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
				
				// msg must carry the string tag.
				if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				 // msg is set.
				 msg.set(packData_.unpackString());
	 
			} catch(PackException e) {
				// The usual choice of return code.
				return (retcode != 0) ? retcode : -90006;
			}
			
			// Clean parse.
			return retcode;
		}
		
		/**
		 * Defaults forwarded.
		 */
		public int verifyCheckCode( java.lang.String phone, java.lang.String checkcode, DeviceInfo dev, MutableString msg) {
			return verifyCheckCode(phone, checkcode, dev, msg, 10000, true);
		}
		
		/**
		 * Blocking "verifyCheckCode".
		 */
		public int verifyCheckCode( java.lang.String phone, java.lang.String checkcode, DeviceInfo dev, MutableString msg, int timeout, boolean postixType) {
			// Packs phone, checkcode and dev.
			byte[] data_ = __packVerifyCheckCode( phone, checkcode, dev);
			// Blocks in invoke.
			ResponseNode responseNode_ = invoke("BAASLogin", "verifyCheckCode", data_, timeout, postixType);
			// Parses msg.
			return __unpackVerifyCheckCode(responseNode_, msg);
		}
		
		/**
		 * Async short form.
		 */
		public boolean async_verifyCheckCode( java.lang.String phone, java.lang.String checkcode, DeviceInfo dev, VerifyCheckCodeCallback verifycheckcode_callback) {
			return async_verifyCheckCode( phone, checkcode, dev, verifycheckcode_callback, 10000, true);
		}
		
		/**
		 * Async "verifyCheckCode".
		 */
		public boolean async_verifyCheckCode( java.lang.String phone, java.lang.String checkcode, DeviceInfo dev, VerifyCheckCodeCallback verifycheckcode_callback, int timeout, boolean postixType) {
			// Same bytes as the blocking call.
			byte[] data_ = __packVerifyCheckCode( phone, checkcode, dev);
			// The callback gets the reply.
			return asyncCall("BAASLogin", "verifyCheckCode", data_, verifycheckcode_callback, timeout, postixType);
		}
	
	//封装
		public static byte[] __packCheckcodeLogin( java.lang.String account, java.lang.String operate, java.lang.String checkcode, DeviceInfo device) {
			// DeviceInfo overload. The field order and count are the same as the GuardDevice
			// overload, but the structure bytes come from DeviceInfo.packData.
			PackData packData_ = new PackData();
			// 5 = 1 count + 4 tags, plus device.size().
			byte[] buff = new byte[5 + PackData.getSize(account) + PackData.getSize(operate) + PackData.getSize(checkcode) + device.size()];
			packData_.resetOutBuff(buff);
			
			// Count 4.
			packData_.packByte((byte)4);
			// account, operate, checkcode, in order.
			packData_.packByte((byte)3);packData_.packString(account);
			packData_.packByte((byte)3);packData_.packString(operate);
			packData_.packByte((byte)3);packData_.packString(checkcode);
			// device is last.
			packData_.packByte((byte)6);	device.packData(packData_);
			// Request for "checkcodeLogin".
			return buff;
		}
		
	//解封装
		public static int __unpackCheckcodeLogin(ResponseNode responseNode_, BaasLoginRsp resp, MutableString is_bind) {
			// Reply is a BaasLoginRsp and is_bind. The GuardDevice overload's parser expects five
			// strings instead.
			PackData packData_ = new PackData();
			int retcode = responseNode_.getRetcode();
			// A transport failure returns first.
			if(retcode!=0) return retcode;
			packData_.resetInBuff(responseNode_.getRspdata());
			
			try {
				// Server code.
				retcode = packData_.unpackInt();
			} catch (PackException e) {
				// Unreadable body.
				return -90006;
			}
		
			try {
				int length = packData_.unpackByte();
				// Two fields.
				if (length < 2) throw new PackException(3, "PACK_LENGTH_ERROR");
				
				// With a null resp, is_bind is still read from the reply.
				if(resp==null) resp=new BaasLoginRsp();if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)6)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				// The structure reads itself.
				resp.unpackData(packData_);
				// is_bind is a string.
				if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				 // Set last.
				 is_bind.set(packData_.unpackString());
	 
			} catch(PackException e) {
				// The usual choice of return code.
				return (retcode != 0) ? retcode : -90006;
			}
			
			// Both outputs are filled.
			return retcode;
		}
		
		/**
		 * Overload resolution on the DeviceInfo type picks this family, with its own request and
		 * reply layouts.
		 */
		public int checkcodeLogin( java.lang.String account, java.lang.String operate, java.lang.String checkcode, DeviceInfo device, BaasLoginRsp resp, MutableString is_bind) {
			return checkcodeLogin(account, operate, checkcode, device, resp, is_bind, 10000, true);
		}
		
		/**
		 * Blocking "checkcodeLogin" with DeviceInfo.
		 */
		public int checkcodeLogin( java.lang.String account, java.lang.String operate, java.lang.String checkcode, DeviceInfo device, BaasLoginRsp resp, MutableString is_bind, int timeout, boolean postixType) {
			// Resolves to the DeviceInfo pack overload.
			byte[] data_ = __packCheckcodeLogin( account, operate, checkcode, device);
			// Same remote method name as the GuardDevice overload.
			ResponseNode responseNode_ = invoke("BAASLogin", "checkcodeLogin", data_, timeout, postixType);
			// Resolves to the parser that takes BaasLoginRsp and is_bind.
			return __unpackCheckcodeLogin(responseNode_, resp, is_bind);
		}
		
		/**
		 * Async short form.
		 */
		public boolean async_checkcodeLogin( java.lang.String account, java.lang.String operate, java.lang.String checkcode, DeviceInfo device, CheckcodeLoginCallback checkcodelogin_callback) {
			return async_checkcodeLogin( account, operate, checkcode, device, checkcodelogin_callback, 10000, true);
		}
		
		/**
		 * Async DeviceInfo "checkcodeLogin".
		 */
		public boolean async_checkcodeLogin( java.lang.String account, java.lang.String operate, java.lang.String checkcode, DeviceInfo device, CheckcodeLoginCallback checkcodelogin_callback, int timeout, boolean postixType) {
			// Same bytes as the blocking DeviceInfo overload.
			byte[] data_ = __packCheckcodeLogin( account, operate, checkcode, device);
			// Shares the CheckcodeLoginCallback type with the GuardDevice overload.
			return asyncCall("BAASLogin", "checkcodeLogin", data_, checkcodelogin_callback, timeout, postixType);
		}
	
	//封装
		public static byte[] __packUpdateNickName( java.lang.String token, java.lang.String nick_name) {
			// Two strings: token, then nick_name.
			PackData packData_ = new PackData();
			// 3 = 1 count + 2 tags.
			byte[] buff = new byte[3 + PackData.getSize(token) + PackData.getSize(nick_name)];
			packData_.resetOutBuff(buff);
			
			// Count 2.
			packData_.packByte((byte)2);
			// token comes first.
			packData_.packByte((byte)3);packData_.packString(token);
			packData_.packByte((byte)3);packData_.packString(nick_name);
			// Request for "updateNickName".
			return buff;
		}
		
	//解封装
		public static int __unpackUpdateNickName(ResponseNode responseNode_, MutableString msg) {
			// Reply with a single msg string.
			PackData packData_ = new PackData();
			int retcode = responseNode_.getRetcode();
			// A transport failure returns first.
			if(retcode!=0) return retcode;
			packData_.resetInBuff(responseNode_.getRspdata());
			
			try {
				// Server code.
				retcode = packData_.unpackInt();
			} catch (PackException e) {
				// Unreadable body.
				return -90006;
			}
		
			try {
				int length = packData_.unpackByte();
				// One field.
				if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
				
				// msg must carry the string tag.
				if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				 // msg is set.
				 msg.set(packData_.unpackString());
	 
			} catch(PackException e) {
				// The usual choice of return code.
				return (retcode != 0) ? retcode : -90006;
			}
			
			// Clean parse.
			return retcode;
		}
		
		/**
		 * Defaults forwarded.
		 */
		public int updateNickName( java.lang.String token, java.lang.String nick_name, MutableString msg) {
			return updateNickName(token, nick_name, msg, 10000, true);
		}
		
		/**
		 * Blocking "updateNickName".
		 */
		public int updateNickName( java.lang.String token, java.lang.String nick_name, MutableString msg, int timeout, boolean postixType) {
			// Packs token and nick_name.
			byte[] data_ = __packUpdateNickName( token, nick_name);
			// Blocks in invoke.
			ResponseNode responseNode_ = invoke("BAASLogin", "updateNickName", data_, timeout, postixType);
			// Parses msg.
			return __unpackUpdateNickName(responseNode_, msg);
		}
		
		/**
		 * Async short form.
		 */
		public boolean async_updateNickName( java.lang.String token, java.lang.String nick_name, UpdateNickNameCallback updatenickname_callback) {
			return async_updateNickName( token, nick_name, updatenickname_callback, 10000, true);
		}
		
		/**
		 * Async "updateNickName".
		 */
		public boolean async_updateNickName( java.lang.String token, java.lang.String nick_name, UpdateNickNameCallback updatenickname_callback, int timeout, boolean postixType) {
			// Same bytes as the blocking call.
			byte[] data_ = __packUpdateNickName( token, nick_name);
			// The callback gets the reply.
			return asyncCall("BAASLogin", "updateNickName", data_, updatenickname_callback, timeout, postixType);
		}
	
	//封装
		public static byte[] __packAuthOfPerson( java.lang.String sid, java.lang.String memberId, java.lang.String realName, java.lang.String certNo, java.lang.String certifyId) {
			// Five strings with no structure.
			PackData packData_ = new PackData();
			// 6 = 1 count + 5 tags. With sizes 10, 8, 6, 20 and 12, the buffer is 6+10+8+6+20+12 =
			// 62 bytes.
			byte[] buff = new byte[6 + PackData.getSize(sid) + PackData.getSize(memberId) + PackData.getSize(realName) + PackData.getSize(certNo) + PackData.getSize(certifyId)];
			packData_.resetOutBuff(buff);
			
			// Count 5.
			packData_.packByte((byte)5);
			// sid, memberId, realName, certNo, certifyId, in parameter order.
			packData_.packByte((byte)3);packData_.packString(sid);
			packData_.packByte((byte)3);packData_.packString(memberId);
			packData_.packByte((byte)3);packData_.packString(realName);
			packData_.packByte((byte)3);packData_.packString(certNo);
			packData_.packByte((byte)3);packData_.packString(certifyId);
			// Request for "authOfPerson".
			return buff;
		}
		
	//解封装
		public static int __unpackAuthOfPerson(ResponseNode responseNode_, MutableString msg) {
			// Reply with a single msg string.
			PackData packData_ = new PackData();
			int retcode = responseNode_.getRetcode();
			// A transport failure returns first.
			if(retcode!=0) return retcode;
			packData_.resetInBuff(responseNode_.getRspdata());
			
			try {
				// Server code.
				retcode = packData_.unpackInt();
			} catch (PackException e) {
				// Unreadable body.
				return -90006;
			}
		
			try {
				int length = packData_.unpackByte();
				// One field.
				if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
				
				// msg must carry the string tag.
				if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				 // msg is set.
				 msg.set(packData_.unpackString());
	 
			} catch(PackException e) {
				// The usual choice of return code.
				return (retcode != 0) ? retcode : -90006;
			}
			
			// Clean parse.
			return retcode;
		}
		
		/**
		 * Defaults forwarded.
		 */
		public int authOfPerson( java.lang.String sid, java.lang.String memberId, java.lang.String realName, java.lang.String certNo, java.lang.String certifyId, MutableString msg) {
			return authOfPerson(sid, memberId, realName, certNo, certifyId, msg, 10000, true);
		}
		
		/**
		 * Blocking "authOfPerson".
		 */
		public int authOfPerson( java.lang.String sid, java.lang.String memberId, java.lang.String realName, java.lang.String certNo, java.lang.String certifyId, MutableString msg, int timeout, boolean postixType) {
			// Packs the five strings.
			byte[] data_ = __packAuthOfPerson( sid, memberId, realName, certNo, certifyId);
			// Blocks in invoke.
			ResponseNode responseNode_ = invoke("BAASLogin", "authOfPerson", data_, timeout, postixType);
			// Parses msg.
			return __unpackAuthOfPerson(responseNode_, msg);
		}
		
		/**
		 * Async short form.
		 */
		public boolean async_authOfPerson( java.lang.String sid, java.lang.String memberId, java.lang.String realName, java.lang.String certNo, java.lang.String certifyId, AuthOfPersonCallback authofperson_callback) {
			return async_authOfPerson( sid, memberId, realName, certNo, certifyId, authofperson_callback, 10000, true);
		}
		
		/**
		 * Async "authOfPerson".
		 */
		public boolean async_authOfPerson( java.lang.String sid, java.lang.String memberId, java.lang.String realName, java.lang.String certNo, java.lang.String certifyId, AuthOfPersonCallback authofperson_callback, int timeout, boolean postixType) {
			// Same bytes as the blocking call.
			byte[] data_ = __packAuthOfPerson( sid, memberId, realName, certNo, certifyId);
			// The callback gets the reply.
			return asyncCall("BAASLogin", "authOfPerson", data_, authofperson_callback, timeout, postixType);
		}
	
//封包 
	public static byte[] __packDoAuthByFace( AuthOfPersonFaceReqDTO reqDto) {
		// One nested AuthOfPersonFaceReqDTO field.
		PackData packData_ = new PackData();
		// 2 = 1 count + 1 tag, plus reqDto.size().
		byte[] buff = new byte[2 + reqDto.size()];
		packData_.resetOutBuff(buff);
		// One field.
		packData_.packByte((byte)1);
		// Tag 6, then reqDto.
		packData_.packByte((byte)6);	reqDto.packData(packData_);
		// Request for "doAuthByFace".
		return buff;
	}
	
//解封包
	public static int __unpackDoAuthByFace(ResponseNode responseNode_, AuthOfPersonFaceRespDTO respDto) {
		// Reply is a single AuthOfPersonFaceRespDTO structure.
		PackData packData_ = new PackData();
		int retcode = responseNode_.getRetcode();
		// A transport failure returns first.
		if(retcode!=0) return retcode;
		packData_.resetInBuff(responseNode_.getRspdata());
		
		try {
			// Server code.
			retcode = packData_.unpackInt();
		} catch (PackException e) {
			// Unreadable body.
			return -90006;
		}
	
		try {
			int length = packData_.unpackByte();
			// One field.
			if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
			
			// A null respDto gets a local object, so the reply is still checked and the code
			// returned, while nothing parsed reaches the caller.
			if(respDto==null) respDto=new AuthOfPersonFaceRespDTO();if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)6)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// The structure reads itself.
			respDto.unpackData(packData_);
 
		} catch(PackException e) {
			// respDto may be partly filled when this branch is taken.
			return (retcode != 0) ? retcode : -90006;
		}
		
		// respDto is filled.
		return retcode;
	}
	
	/**
	 * Defaults forwarded.
	 */
	public int doAuthByFace( AuthOfPersonFaceReqDTO reqDto, AuthOfPersonFaceRespDTO respDto) {
		return doAuthByFace(reqDto, respDto, 10000, true);
	}
	
	/**
	 * Blocking "doAuthByFace".
	 */
	public int doAuthByFace( AuthOfPersonFaceReqDTO reqDto, AuthOfPersonFaceRespDTO respDto, int timeout, boolean postixType) {
		// Packs reqDto.
		byte[] data_ = __packDoAuthByFace( reqDto);
		// Blocks in invoke.
		ResponseNode responseNode_ = invoke("BAASLogin", "doAuthByFace", data_, timeout, postixType);
		// Fills respDto.
		return __unpackDoAuthByFace(responseNode_, respDto);
	}
	
	/**
	 * Async short form.
	 */
	public boolean async_doAuthByFace( AuthOfPersonFaceReqDTO reqDto, DoAuthByFaceCallback doauthbyface_callback) {
		return async_doAuthByFace( reqDto, doauthbyface_callback, 10000, true);
	}
	
	/**
	 * Async "doAuthByFace".
	 */
	public boolean async_doAuthByFace( AuthOfPersonFaceReqDTO reqDto, DoAuthByFaceCallback doauthbyface_callback, int timeout, boolean postixType) {
		// Same bytes as the blocking call.
		byte[] data_ = __packDoAuthByFace( reqDto);
		// The callback gets the reply.
		return asyncCall("BAASLogin", "doAuthByFace", data_, doauthbyface_callback, timeout, postixType);
	}
	
	//封装
		public static byte[] __packFaceAuthOfPerson( java.lang.String sig) {
			// A count and one string, the same layout as __packIsValid.
			PackData packData_ = new PackData();
			// 2 = 1 count + 1 tag.
			byte[] buff = new byte[2 + PackData.getSize(sig)];
			packData_.resetOutBuff(buff);
			
			// One field.
			packData_.packByte((byte)1);
			// sig as a string.
			packData_.packByte((byte)3);packData_.packString(sig);
			// Request for "faceAuthOfPerson".
			return buff;
		}
		
	//解封装
		public static int __unpackFaceAuthOfPerson(ResponseNode responseNode_, MutableString msg) {
			// Reply with a single msg string.
			PackData packData_ = new PackData();
			int retcode = responseNode_.getRetcode();
			// A transport failure returns first.
			if(retcode!=0) return retcode;
			packData_.resetInBuff(responseNode_.getRspdata());
			
			try {
				// Server code.
				retcode = packData_.unpackInt();
			} catch (PackException e) {
				// Unreadable body.
				return -90006;
			}
		
			try {
				int length = packData_.unpackByte();
				// One field.
				if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
				
				// msg must carry the string tag.
				if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				 // msg is set.
				 msg.set(packData_.unpackString());
	 
			} catch(PackException e) {
				// The usual choice of return code.
				return (retcode != 0) ? retcode : -90006;
			}
			
			// Clean parse.
			return retcode;
		}
		
		/**
		 * Defaults forwarded.
		 */
		public int faceAuthOfPerson( java.lang.String sig, MutableString msg) {
			return faceAuthOfPerson(sig, msg, 10000, true);
		}
		
		/**
		 * Blocking "faceAuthOfPerson".
		 */
		public int faceAuthOfPerson( java.lang.String sig, MutableString msg, int timeout, boolean postixType) {
			// Packs sig.
			byte[] data_ = __packFaceAuthOfPerson( sig);
			// Blocks in invoke.
			ResponseNode responseNode_ = invoke("BAASLogin", "faceAuthOfPerson", data_, timeout, postixType);
			// Parses msg.
			return __unpackFaceAuthOfPerson(responseNode_, msg);
		}
		
		/**
		 * Async short form.
		 */
		public boolean async_faceAuthOfPerson( java.lang.String sig, FaceAuthOfPersonCallback faceauthofperson_callback) {
			return async_faceAuthOfPerson( sig, faceauthofperson_callback, 10000, true);
		}
		
		/**
		 * Async "faceAuthOfPerson".
		 */
		public boolean async_faceAuthOfPerson( java.lang.String sig, FaceAuthOfPersonCallback faceauthofperson_callback, int timeout, boolean postixType) {
			// Same bytes as the blocking call.
			byte[] data_ = __packFaceAuthOfPerson( sig);
			// The callback gets the reply.
			return asyncCall("BAASLogin", "faceAuthOfPerson", data_, faceauthofperson_callback, timeout, postixType);
		}
	
	//封装
		public static byte[] __packLogOut( java.lang.String sig) {
			// A count and one string, sig.
			PackData packData_ = new PackData();
			// 2 = 1 count + 1 tag.
			byte[] buff = new byte[2 + PackData.getSize(sig)];
			packData_.resetOutBuff(buff);
			
			// One field.
			packData_.packByte((byte)1);
			// sig as a string.
			packData_.packByte((byte)3);packData_.packString(sig);
			// Request for "logOut".
			return buff;
		}
		
	//解封装
		public static int __unpackLogOut(ResponseNode responseNode_, MutableString msg) {
			// Reply with a single msg string.
			PackData packData_ = new PackData();
			int retcode = responseNode_.getRetcode();
			// A transport failure returns first.
			if(retcode!=0) return retcode;
			packData_.resetInBuff(responseNode_.getRspdata());
			
			try {
				// Server code.
				retcode = packData_.unpackInt();
			} catch (PackException e) {
				// Unreadable body.
				return -90006;
			}
		
			try {
				int length = packData_.unpackByte();
				// One field.
				if (length < 1) throw new PackException(3, "PACK_LENGTH_ERROR");
				
				// msg must carry the string tag.
				if(!PackData.matchType((packData_.unpackFieldType().baseType_), (byte)3)) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				 // msg is set.
				 msg.set(packData_.unpackString());
	 
			} catch(PackException e) {
				// The usual choice of return code.
				return (retcode != 0) ? retcode : -90006;
			}
			
			// Clean parse.
			return retcode;
		}
		
		/**
		 * Defaults forwarded.
		 */
		public int logOut( java.lang.String sig, MutableString msg) {
			return logOut(sig, msg, 10000, true);
		}
		
		/**
		 * Blocking "logOut".
		 */
		public int logOut( java.lang.String sig, MutableString msg, int timeout, boolean postixType) {
			// Packs sig.
			byte[] data_ = __packLogOut( sig);
			// Blocks in invoke.
			ResponseNode responseNode_ = invoke("BAASLogin", "logOut", data_, timeout, postixType);
			// Parses msg.
			return __unpackLogOut(responseNode_, msg);
		}
		
		/**
		 * Async short form.
		 */
		public boolean async_logOut( java.lang.String sig, LogOutCallback logout_callback) {
			return async_logOut( sig, logout_callback, 10000, true);
		}
		
		/**
		 * Async "logOut".
		 */
		public boolean async_logOut( java.lang.String sig, LogOutCallback logout_callback, int timeout, boolean postixType) {
			// Same bytes as the blocking call.
			byte[] data_ = __packLogOut( sig);
			// The callback gets the reply.
			return asyncCall("BAASLogin", "logOut", data_, logout_callback, timeout, postixType);
		}
	
}
