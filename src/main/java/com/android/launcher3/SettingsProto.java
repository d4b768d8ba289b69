/*
 * Protocol buffer nano message with twelve numbered fields, nine int32 and three strings.
 * computeSerializedSize and writeTo apply one rule, skipping any field equal to its default (0,
 * the empty string, or 1 for fields 10 and 11), so the computed size matches the bytes written.
 * mergeFrom reads them back by wire tag into the same fields.
 */
package com.android.launcher3;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SettingsProto extends MessageNano {
    public static volatile SettingsProto[] EMPTY;
    public int field1 = 0;
    public int field2 = 0;
    public int field3 = 0;
    public int field4 = 0;
    public int field5 = 0;
    public int field6 = 0;
    public String stringField7 = "";
    public String stringField8 = "";
    public String stringField9 = "";
    /**
     * Defaults to 1, so the value 1 is never written, and a fresh instance keeps 1 when the input
     * lacks field 10; field11 works the same way.
     */
    public int field10 = 1;
    public int field11 = 1;
    public int field12 = 0;

    public SettingsProto() {
        // -1 marks the serialized size as not yet computed, as MessageNano expects.
        this.cachedSize = -1;
    }

    /**
     * Adds each non-default field's size with its tag; for example field1 = 5 costs one tag byte
     * plus one varint byte, 2 in all, while a negative int32 value alone takes 10 bytes.
     */
    @Override
    public int computeSerializedSize() {
        int size = 0;
        if (this.field1 != 0) {
            size = 0 + CodedOutputByteBufferNano.computeInt32Size(1, this.field1);
        }
        if (this.field2 != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.field2);
        }
        if (this.field3 != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.field3);
        }
        if (this.field4 != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.field4);
        }
        if (this.field5 != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.field5);
        }
        if (this.field6 != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, this.field6);
        }
        if (!this.stringField7.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.stringField7);
        }
        if (!this.stringField8.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.stringField8);
        }
        if (!this.stringField9.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(9, this.stringField9);
        }
        if (this.field10 != 1) {
            size += CodedOutputByteBufferNano.computeInt32Size(10, this.field10);
        }
        if (this.field11 != 1) {
            size += CodedOutputByteBufferNano.computeInt32Size(11, this.field11);
        }
        if (this.field12 != 0) {
            return size + CodedOutputByteBufferNano.computeInt32Size(12, this.field12);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Writes in ascending field order under the same default checks as computeSerializedSize;
        // the two must stay in step or the size will not match the output.
        if (this.field1 != 0) {
            output.writeInt32(1, this.field1);
        }
        if (this.field2 != 0) {
            output.writeInt32(2, this.field2);
        }
        if (this.field3 != 0) {
            output.writeInt32(3, this.field3);
        }
        if (this.field4 != 0) {
            output.writeInt32(4, this.field4);
        }
        if (this.field5 != 0) {
            output.writeInt32(5, this.field5);
        }
        if (this.field6 != 0) {
            output.writeInt32(6, this.field6);
        }
        if (!this.stringField7.equals("")) {
            output.writeString(7, this.stringField7);
        }
        if (!this.stringField8.equals("")) {
            output.writeString(8, this.stringField8);
        }
        if (!this.stringField9.equals("")) {
            output.writeString(9, this.stringField9);
        }
        if (this.field10 != 1) {
            output.writeInt32(10, this.field10);
        }
        if (this.field11 != 1) {
            output.writeInt32(11, this.field11);
        }
        if (this.field12 != 0) {
            output.writeInt32(12, this.field12);
        }
    }

    /**
     * Reads the fields that writeTo writes; other fields are skipped.
     */
    @Override
    public SettingsProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // A zero tag means the input is exhausted, which ends the merge.
                case 0: return this;
                // Each tag is the field number shifted left 3 bits plus the wire type: 8 is 1 << 3
                // | 0, field 1 as a varint.
                case 8: this.field1 = input.readInt32(); break;
                case 16: this.field2 = input.readInt32(); break;
                case 24: this.field3 = input.readInt32(); break;
                case 32: this.field4 = input.readInt32(); break;
                case 40: this.field5 = input.readInt32(); break;
                case 48: this.field6 = input.readInt32(); break;
                // 58 is 7 << 3 | 2, wire type 2 being length-delimited, as strings are.
                case 58: this.stringField7 = input.readString(); break;
                case 66: this.stringField8 = input.readString(); break;
                case 74: this.stringField9 = input.readString(); break;
                // Fields absent from the input keep their current values rather than being reset.
                case 80: this.field10 = input.readInt32(); break;
                case 88: this.field11 = input.readInt32(); break;
                case 96: this.field12 = input.readInt32(); break;
                default:
                    // Unrecognized tags are skipped; a false result, as for an end-group tag,
                    // stops parsing and returns what was read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
