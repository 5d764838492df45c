package com.belrebex.protocol.reportform;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PackStruct;

import java.util.ArrayList;

/**
 * A report: its title, its table (original form) and its charts.
 */
public class ReportDetail implements PackStruct {
    protected String title_ = "";
    protected ArrayList<ReportRow> table_ = null;
    protected ArrayList<ReportChartData> charts_ = null;

    public static ArrayList<String> names() {
        ArrayList<String> fieldNames = new ArrayList<String>(3);
        fieldNames.add("title");
        fieldNames.add("table");
        fieldNames.add("charts");
        return fieldNames;
    }

    public String getTitle() {
        return this.title_;
    }

    public void setTitle(final String v) {
        this.title_ = v;
    }

    public ArrayList<ReportRow> getTable() {
        return this.table_;
    }

    public void setTable(final ArrayList<ReportRow> v) {
        this.table_ = v;
    }

    public ArrayList<ReportChartData> getCharts() {
        return this.charts_;
    }

    public void setCharts(final ArrayList<ReportChartData> v) {
        this.charts_ = v;
    }

    public int size() {
        // One count byte and one type byte per field, then the values; every field is always written.
        int ln = 4;
        ln += PackData.getSize(this.title_);
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.table_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.table_.size());
            for (ReportRow _e : this.table_) {
                ln += _e.size();
            }
        }
        // Element type byte, then the count and the elements; null costs the single 0 count.
        ln += 1;
        if (this.charts_ == null) {
            ln += 1;
        } else {
            ln += PackData.getSize(this.charts_.size());
            for (ReportChartData _e : this.charts_) {
                ln += _e.size();
            }
        }
        return ln;
    }

    public void packData(final PackData packData) {
        packData.packByte((byte) 3);
        packData.packByte((byte) 3);
        packData.packString(this.title_);
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        if (this.table_ == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.table_.size());
            for (ReportRow _e : this.table_) {
                _e.packData(packData);
            }
        }
        packData.packByte((byte) 4);
        packData.packByte((byte) 6);
        if (this.charts_ == null) {
            packData.packByte((byte) 0);
        } else {
            packData.packInt(this.charts_.size());
            for (ReportChartData _e : this.charts_) {
                _e.packData(packData);
            }
        }
    }

    public void unpackData(final PackData packData) throws PackException {
        final int fn = packData.unpackByte();
        final int ln = 3;
        // Every field is required; fewer is a malformed body.
        if (fn < ln) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        this.title_ = packData.unpackString();
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            this.table_ = new ArrayList<ReportRow>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                ReportRow _e = new ReportRow();
                _e.unpackData(packData);
                this.table_.add(_e);
            }
        }
        {
            if (!PackData.matchType(packData.unpackFieldType().baseType_, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int _size = packData.unpackInt();
            // Negative counts and counts over 10485760 are rejected before allocating.
            if (_size > 10 * 1024 * 1024 || _size < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            this.charts_ = new ArrayList<ReportChartData>(_size);
            for (int _i = 0; _i < _size; ++_i) {
                ReportChartData _e = new ReportChartData();
                _e.unpackData(packData);
                this.charts_.add(_e);
            }
        }
        // Fields a newer sender added are skipped so the stream stays aligned.
        for (int i = ln; i < fn; i++) {
            packData.peekField();
        }
    }
}
