/*
 * Packs, sends and decodes the remote InformationService queryNewsList call on top of AaceCaller.
 * __packQueryNewsList builds an exactly sized request buffer, which is sent either with invoke
 * (blocking) or with asyncCall (with a callback), and blocking replies are decoded by
 * __unpackQueryNewsList into the caller's news list and cursor holder. One shared instance is
 * handed out by get().
 */
package com.belrebex.protocol.newsportal;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableLong;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class InformationServiceClient extends AaceCaller {
    /**
     * Held only while the shared instance is first created; once it exists, get() returns without
     * taking the lock.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile InformationServiceClient uniqInstance = null;

    /**
     * Double-checked lazy singleton. The second null test under the lock stops two threads from
     * each creating an instance. The field is volatile, so the unlocked first read sees a fully
     * constructed instance.
     */
    public static InformationServiceClient get() {
        if (uniqInstance != null) {
            return uniqInstance;
        }
        uniqLock_.lock();
        try {
            if (uniqInstance != null) {
                return uniqInstance;
            }
            uniqInstance = new InformationServiceClient();
        } finally {
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /**
     * Sizes the buffer first and then writes into it, so the two halves must stay in step. The
     * base 8 counts the single bytes written directly: the leading 6 (the number of values that
     * follow), four tag bytes of 2, the list tag 4, the element tag 2 and the tag before
     * newsKinds. Example: with a null companyIds the list adds 1 for the lone 0 byte written in
     * its place.
     */
    public static byte[] __packQueryNewsList(int type, int pageSize, long cursor, long dbCursor, ArrayList<Long> companyIds, int newsKinds) {
        PackData outputBuf = new PackData();

        int outputLen = 8;
        outputLen += PackData.getSize(type);
        outputLen += PackData.getSize(pageSize);
        outputLen += PackData.getSize(cursor);
        outputLen += PackData.getSize(dbCursor);

        if (companyIds == null) {
            outputLen += 1;
        } else {
            outputLen += PackData.getSize(companyIds.size());
            for (int i = 0; i < companyIds.size(); ++i) {
                outputLen += PackData.getSize(companyIds.get(i).longValue());
            }
        }
        outputLen += PackData.getSize(newsKinds);

        byte[] buf = new byte[outputLen];
        outputBuf.resetOutBuff(buf);

        outputBuf.packByte((byte) 6);
        {//协议的结构
            outputBuf.packByte((byte) 2);
            outputBuf.packInt(type);
            outputBuf.packByte((byte) 2);
            outputBuf.packInt(pageSize);
            outputBuf.packByte((byte) 2);
            // Tag 2 also precedes the long cursor values, as it does the ints.
            outputBuf.packLong(cursor);
            outputBuf.packByte((byte) 2);
            outputBuf.packLong(dbCursor);
            outputBuf.packByte((byte) 4);
        }
        {//列表元素类型及内容
            outputBuf.packByte((byte) 2);
            // A null list goes out as one 0 byte, matching the +1 in the size step above;
            // otherwise a count is written, then each id as a long.
            if (companyIds == null) {
                outputBuf.packByte((byte) 0);
            } else {
                outputBuf.packInt(companyIds.size());
                for (int i = 0; i < companyIds.size(); ++i) {
                    outputBuf.packLong(companyIds.get(i).longValue());
                }
            }
        }

        outputBuf.packByte((byte) 2);
        outputBuf.packInt(newsKinds);

        return buf;
    }

    /**
     * Returns the service's non-zero retcode unchanged without reading data; otherwise decodes a
     * length prefix, a field count of at least 2, the news list and the next cursor. news is
     * appended to, not cleared, so items read before a failure stay in it, and cursor is set only
     * after every item decodes. If even the length prefix cannot be read, the result is -90006.
     */
    public static int __unpackQueryNewsList(ResponseNode node, ArrayList<NewsPortal> news, MutableLong cursor) {
        int retCode = 0;

        retCode = node.getRetcode();
        if (retCode != 0) {
            return retCode;
        }

        PackData inputBuf = new PackData();

        inputBuf.resetInBuff(node.getRspdata());

        try {
            int totalLen = inputBuf.unpackInt();

            try {
                if (inputBuf.unpackByte() < 2) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                if (!PackData.matchType(inputBuf.unpackFieldType().baseType_, (byte) 4)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                int newsCount = inputBuf.unpackInt();
                // The count is checked before ensureCapacity, so a negative or oversized value
                // fails as a length error instead of sizing the list.
                if (newsCount > 10485760 || newsCount < 0) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                news.ensureCapacity(newsCount);
                for (int i = 0; i < newsCount; ++i) {
                    NewsPortal newsItem = new NewsPortal();
                    newsItem.unpackData(inputBuf);
                    news.add(newsItem);
                }

                if (!PackData.matchType(inputBuf.unpackFieldType().baseType_, (byte) 2)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                long cursorVar = inputBuf.unpackLong();
                cursor.set(cursorVar);
                retCode = totalLen;
            } catch (PackException e) {
                retCode = totalLen != 0 ? totalLen : -90006;
            }
        } catch (PackException e) {
            retCode = -90006;
        }

        return retCode;
    }

    public int queryNewsList(int type, int pageSize, long cursor, long dbCursor, ArrayList<Long> companyIds, int newsKinds, ArrayList<NewsPortal> news, MutableLong cursormut) {
        // Defaults are timeout 10000 and immediate false; the Pandora client defaults immediate to
        // true.
        return queryNewsList(type, pageSize, cursor, dbCursor, companyIds, newsKinds, news, cursormut, 10000, false);
    }

    public int queryNewsList(int type, int pageSize, long cursor, long dbCursor, ArrayList<Long> companyIds, int newsKinds, ArrayList<NewsPortal> news, MutableLong cursormut, int timeout, boolean immediate) {
        ResponseNode node = invoke("InformationService", "queryNewsList", __packQueryNewsList(type, pageSize, cursor, dbCursor, companyIds, newsKinds), timeout, immediate);
        return __unpackQueryNewsList(node, news, cursormut);
    }

    public boolean async_queryNewsList(int type, int pageSize, long cursor, long dbCursor, ArrayList<Long> companyIds, int newsKinds, QueryNewsListCallback callback) {
        return async_queryNewsList(type, pageSize, cursor, dbCursor, companyIds, newsKinds, callback, 10000, false);
    }

    public boolean async_queryNewsList(int type, int pageSize, long cursor, long dbCursor, ArrayList<Long> companyIds, int newsKinds, QueryNewsListCallback callback, int timeout, boolean immediate) {
        // Only packs and queues the request; the reply is decoded by the callback, and the boolean
        // is whatever asyncCall reports.
        return asyncCall("InformationService", "queryNewsList", __packQueryNewsList(type, pageSize, cursor, dbCursor, companyIds, newsKinds), callback, timeout, immediate);
    }

}
