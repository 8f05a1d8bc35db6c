/*
 * Defines an immutable protocol buffer message with thirteen text fields, numbered 1 to 5 and 10
 * to 17, plus a set of unknown fields kept from the wire. Bytes reach the message through PARSER,
 * which runs the stream constructor; values set in code go into the nested Builder, and
 * buildPartial copies its field references into a new message. Each field is held as either a
 * String or a UTF-8 ByteString, and the getters swap in whichever form was last asked for. writeTo
 * and getSerializedSize leave out every empty field, so a field set to "" and a field never set
 * look the same on the wire, in equals and in mergeFrom.
 */
package cz.calvadex;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Instances are not changed in content after construction, but the getters may swap a field
 * between its String and ByteString forms, which is why the fields are volatile.
 */
public final class JobSummaryLocation extends GeneratedMessageV3 implements JobSummaryLocationOrBuilder {
   /**
    * Fixed at zero so Java serialization of this class does not depend on a computed class hash.
    */
   private static final long serialVersionUID = 0L;
   /**
    * Wire field number for summaryLocation_; with wire type 2 (length-delimited) it gives tag 1 *
    * 8 + 2 = 10, the value the stream constructor switches on.
    */
   public static final int SUMMARY_LOCATION_FIELD_NUMBER = 1;
   /**
    * Holds either a String or a ByteString with the same UTF-8 text; every reader must check the
    * type with instanceof before casting.
    */
   private volatile Object summaryLocation_;
   public static final int PLAN_LOCATION_FIELD_NUMBER = 2;
   private volatile Object planLocation_;
   public static final int STATS_LOCATION_FIELD_NUMBER = 3;
   private volatile Object statsLocation_;
   public static final int PROGRESS_LOCATION_FIELD_NUMBER = 4;
   private volatile Object progressLocation_;
   public static final int RESULT_LOCATION_FIELD_NUMBER = 5;
   private volatile Object resultLocation_;
   /**
    * Numbering jumps from 5 to 10 here, so tags run 42 for field 5 and then 82 for field 10; the
    * parser's case labels follow this gap.
    */
   public static final int BASE_LOCATION_FIELD_NUMBER = 10;
   private volatile Object baseLocation_;
   public static final int JOB_PROPERTIES_LOCATION_FIELD_NUMBER = 11;
   private volatile Object jobPropertiesLocation_;
   public static final int TABLE_STATS_LOCATION_FIELD_NUMBER = 12;
   private volatile Object tableStatsLocation_;
   public static final int PREPROCESS_PLAN_LOCATION_FIELD_NUMBER = 13;
   private volatile Object preprocessPlanLocation_;
   public static final int JOB_STATUS_LOCATION_FIELD_NUMBER = 14;
   private volatile Object jobStatusLocation_;
   public static final int DEBUG_PLAN_LOCATION_FIELD_NUMBER = 15;
   private volatile Object debugPlanLocation_;
   /**
    * Field 16 is the first whose tag no longer fits in one varint byte: 16 * 8 + 2 = 130, which is
    * two bytes on the wire.
    */
   public static final int JOB_DESC_LOCATION_FIELD_NUMBER = 16;
   private volatile Object jobDescLocation_;
   /**
    * Last field number in use; its tag is 17 * 8 + 2 = 138.
    */
   public static final int JOB_META_DUMP_FIELD_NUMBER = 17;
   private volatile Object jobMetaDump_;

   /**
    * Used only by Builder.buildPartial; the superclass takes the builder's unknown fields, and
    * buildPartial then copies the thirteen values in.
    */
   private JobSummaryLocation(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
   }

   /**
    * Starts every field at the empty string, the proto3 default, so no getter ever sees null;
    * DEFAULT_INSTANCE and the stream constructor both begin from this state.
    */
   private JobSummaryLocation() {
      this.summaryLocation_ = "";
      this.planLocation_ = "";
      this.statsLocation_ = "";
      this.progressLocation_ = "";
      this.resultLocation_ = "";
      this.baseLocation_ = "";
      this.jobPropertiesLocation_ = "";
      this.tableStatsLocation_ = "";
      this.preprocessPlanLocation_ = "";
      this.jobStatusLocation_ = "";
      this.debugPlanLocation_ = "";
      this.jobDescLocation_ = "";
      this.jobMetaDump_ = "";
   }

   /**
    * Hook the protobuf runtime calls to get a blank instance of this exact type.
    */
   protected Object newInstance(UnusedPrivateParameter unused) {
      return new JobSummaryLocation();
   }

   /**
    * Returns the fields read from the wire whose numbers this message does not know; they are
    * written back out by writeTo so they survive a read and write cycle.
    */
   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   /**
    * Reads tags until end of input (tag 0) or an end-group tag, storing each known field and
    * passing the rest to the unknown-field set; it backs PARSER.parsePartialFrom.
    */
   private JobSummaryLocation(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected up front with NullPointerException before any byte is read.
      if (extensionRegistry == null) {
         throw new NullPointerException();
      } else {
         // Collects unmatched fields during the loop; it is only turned into the immutable set in
         // the finally block, so even a failed parse leaves a consistent message.
         UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
         try {
            boolean done = false;

            // A field number that appears more than once simply overwrites the earlier value, so
            // the last occurrence wins; for example two tag-10 records "a" then "b" leave
            // summaryLocation_ as "b".
            while(!done) {
               // readTag returns 0 at the end of the input, which the first case treats as a
               // normal finish.
               int tag = input.readTag();
               String s;
               switch(tag) {
               case 0:
                  done = true;
                  break;
               case 10:
                  // readStringRequireUtf8 throws InvalidProtocolBufferException when the bytes are
                  // not valid UTF-8, so every stored String is well formed.
                  s = input.readStringRequireUtf8();
                  this.summaryLocation_ = s;
                  break;
               case 18:
                  s = input.readStringRequireUtf8();
                  this.planLocation_ = s;
                  break;
               case 26:
                  s = input.readStringRequireUtf8();
                  this.statsLocation_ = s;
                  break;
               case 34:
                  s = input.readStringRequireUtf8();
                  this.progressLocation_ = s;
                  break;
               case 42:
                  s = input.readStringRequireUtf8();
                  this.resultLocation_ = s;
                  break;
               // Tag 82 is field 10 with wire type 2; a field 10 sent with any other wire type
               // gets a different tag and falls to default as an unknown field.
               case 82:
                  s = input.readStringRequireUtf8();
                  this.baseLocation_ = s;
                  break;
               case 90:
                  s = input.readStringRequireUtf8();
                  this.jobPropertiesLocation_ = s;
                  break;
               case 98:
                  s = input.readStringRequireUtf8();
                  this.tableStatsLocation_ = s;
                  break;
               case 106:
                  s = input.readStringRequireUtf8();
                  this.preprocessPlanLocation_ = s;
                  break;
               case 114:
                  s = input.readStringRequireUtf8();
                  this.jobStatusLocation_ = s;
                  break;
               case 122:
                  s = input.readStringRequireUtf8();
                  this.debugPlanLocation_ = s;
                  break;
               // Tag 130 is read as a single int even though it took two varint bytes on the wire.
               case 130:
                  s = input.readStringRequireUtf8();
                  this.jobDescLocation_ = s;
                  break;
               case 138:
                  s = input.readStringRequireUtf8();
                  this.jobMetaDump_ = s;
                  break;
               default:
                  // parseUnknownField stores the field and returns true, or returns false on an
                  // end-group tag, which ends this message's loop.
                  if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                     done = true;
                  }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message to the exception so callers such as
            // Builder.mergeFrom(CodedInputStream) can recover the fields read before the failure.
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            // Plain I/O errors are wrapped so the parser only ever throws
            // InvalidProtocolBufferException, again carrying the partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
         } finally {
            // Runs on success and failure alike, so the unknown fields seen so far are always
            // attached before the message leaves this constructor.
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
         }
      }
   }

   /**
    * Descriptor describing this message's schema, held in JobMetaOuterClass and used by
    * reflection-based access and by hashCode.
    */
   public static final Descriptors.Descriptor getDescriptor() {
      return JobMetaOuterClass.internal_static_cz_calvadex_JobSummaryLocation_descriptor;
   }

   /**
    * Binds the descriptor's fields to this class and its Builder for reflective getField and
    * setField; ensureFieldAccessorsInitialized does the binding the first time and returns the
    * table.
    */
   protected FieldAccessorTable internalGetFieldAccessorTable() {
      return JobMetaOuterClass.internal_static_cz_calvadex_JobSummaryLocation_fieldAccessorTable.ensureFieldAccessorsInitialized(JobSummaryLocation.class, JobSummaryLocation.Builder.class);
   }

   /**
    * If the field holds a ByteString, it decodes it as UTF-8 once and stores the String back, so
    * later calls take the fast String branch.
    */
   public String getSummaryLocation() {
      Object ref = this.summaryLocation_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         // Parsing always stores Strings, so this branch is reached only when a ByteString came
         // from a builder's setSummaryLocationBytes or from an earlier getSummaryLocationBytes
         // call.
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.summaryLocation_ = s;
         return s;
      }
   }

   /**
    * Mirror of getSummaryLocation: encodes a String to UTF-8 and caches the ByteString, so
    * serialization or repeated byte access does not re-encode; alternating the two getters
    * converts each time.
    */
   public ByteString getSummaryLocationBytes() {
      Object ref = this.summaryLocation_;
      if (ref instanceof String) {
         // copyFromUtf8 builds a new ByteString of the encoded text; for "abc" that is three
         // bytes.
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.summaryLocation_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public String getPlanLocation() {
      Object ref = this.planLocation_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.planLocation_ = s;
         return s;
      }
   }

   public ByteString getPlanLocationBytes() {
      Object ref = this.planLocation_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.planLocation_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public String getStatsLocation() {
      Object ref = this.statsLocation_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.statsLocation_ = s;
         return s;
      }
   }

   public ByteString getStatsLocationBytes() {
      Object ref = this.statsLocation_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.statsLocation_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public String getProgressLocation() {
      Object ref = this.progressLocation_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.progressLocation_ = s;
         return s;
      }
   }

   public ByteString getProgressLocationBytes() {
      Object ref = this.progressLocation_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.progressLocation_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public String getResultLocation() {
      Object ref = this.resultLocation_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.resultLocation_ = s;
         return s;
      }
   }

   public ByteString getResultLocationBytes() {
      Object ref = this.resultLocation_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.resultLocation_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public String getBaseLocation() {
      Object ref = this.baseLocation_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.baseLocation_ = s;
         return s;
      }
   }

   public ByteString getBaseLocationBytes() {
      Object ref = this.baseLocation_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.baseLocation_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public String getJobPropertiesLocation() {
      Object ref = this.jobPropertiesLocation_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.jobPropertiesLocation_ = s;
         return s;
      }
   }

   public ByteString getJobPropertiesLocationBytes() {
      Object ref = this.jobPropertiesLocation_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.jobPropertiesLocation_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public String getTableStatsLocation() {
      Object ref = this.tableStatsLocation_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.tableStatsLocation_ = s;
         return s;
      }
   }

   public ByteString getTableStatsLocationBytes() {
      Object ref = this.tableStatsLocation_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.tableStatsLocation_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public String getPreprocessPlanLocation() {
      Object ref = this.preprocessPlanLocation_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.preprocessPlanLocation_ = s;
         return s;
      }
   }

   public ByteString getPreprocessPlanLocationBytes() {
      Object ref = this.preprocessPlanLocation_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.preprocessPlanLocation_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public String getJobStatusLocation() {
      Object ref = this.jobStatusLocation_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.jobStatusLocation_ = s;
         return s;
      }
   }

   public ByteString getJobStatusLocationBytes() {
      Object ref = this.jobStatusLocation_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.jobStatusLocation_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public String getDebugPlanLocation() {
      Object ref = this.debugPlanLocation_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.debugPlanLocation_ = s;
         return s;
      }
   }

   public ByteString getDebugPlanLocationBytes() {
      Object ref = this.debugPlanLocation_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.debugPlanLocation_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public String getJobDescLocation() {
      Object ref = this.jobDescLocation_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.jobDescLocation_ = s;
         return s;
      }
   }

   public ByteString getJobDescLocationBytes() {
      Object ref = this.jobDescLocation_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.jobDescLocation_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * Same lazy String/ByteString swap as the other getters, applied to field 17.
    */
   public String getJobMetaDump() {
      Object ref = this.jobMetaDump_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.jobMetaDump_ = s;
         return s;
      }
   }

   /**
    * Returns the UTF-8 bytes of field 17, caching them in place of the String.
    */
   public ByteString getJobMetaDumpBytes() {
      Object ref = this.jobMetaDump_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.jobMetaDump_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * Cache for isInitialized: -1 means not yet checked, 1 means initialized.
    */
   private byte memoizedIsInitialized = -1;

   /**
    * This message declares no required fields, so the first call finds nothing to check, stores 1
    * and returns true; later calls return the cached 1.
    */
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
         return true;
      } else if (isInitialized == 0) {
         return false;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   /**
    * Writes fields in ascending field-number order and then the unknown fields; the result matches
    * the count from getSerializedSize.
    */
   public void writeTo(CodedOutputStream output) throws IOException {
      // isStringEmpty accepts either stored form, so an empty String and an empty ByteString are
      // both skipped and the field is not written.
      if (!isStringEmpty(this.summaryLocation_)) {
         // writeString emits the tag, a varint length and the UTF-8 bytes; for field 1 holding
         // "abc" that is 10, 3, then the three bytes, five bytes in all.
         writeString(output, 1, this.summaryLocation_);
      }

      if (!isStringEmpty(this.planLocation_)) {
         writeString(output, 2, this.planLocation_);
      }

      if (!isStringEmpty(this.statsLocation_)) {
         writeString(output, 3, this.statsLocation_);
      }

      if (!isStringEmpty(this.progressLocation_)) {
         writeString(output, 4, this.progressLocation_);
      }

      if (!isStringEmpty(this.resultLocation_)) {
         writeString(output, 5, this.resultLocation_);
      }

      if (!isStringEmpty(this.baseLocation_)) {
         writeString(output, 10, this.baseLocation_);
      }

      if (!isStringEmpty(this.jobPropertiesLocation_)) {
         writeString(output, 11, this.jobPropertiesLocation_);
      }

      if (!isStringEmpty(this.tableStatsLocation_)) {
         writeString(output, 12, this.tableStatsLocation_);
      }

      if (!isStringEmpty(this.preprocessPlanLocation_)) {
         writeString(output, 13, this.preprocessPlanLocation_);
      }

      if (!isStringEmpty(this.jobStatusLocation_)) {
         writeString(output, 14, this.jobStatusLocation_);
      }

      if (!isStringEmpty(this.debugPlanLocation_)) {
         writeString(output, 15, this.debugPlanLocation_);
      }

      if (!isStringEmpty(this.jobDescLocation_)) {
         writeString(output, 16, this.jobDescLocation_);
      }

      if (!isStringEmpty(this.jobMetaDump_)) {
         writeString(output, 17, this.jobMetaDump_);
      }

      // Unknown fields go last, after all known fields, whatever their field numbers.
      this.unknownFields.writeTo(output);
   }

   /**
    * Sum of the encoded sizes of each non-empty field plus the unknown fields, computed once and
    * cached.
    */
   public int getSerializedSize() {
      // memoizedSize is -1 until the first call; caching is valid because the field contents never
      // change after construction.
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (!isStringEmpty(this.summaryLocation_)) {
            // computeStringSize counts tag bytes, length varint bytes and payload; field 1 holding
            // "abc" gives 1 + 1 + 3 = 5.
            size += computeStringSize(1, this.summaryLocation_);
         }

         if (!isStringEmpty(this.planLocation_)) {
            size += computeStringSize(2, this.planLocation_);
         }

         if (!isStringEmpty(this.statsLocation_)) {
            size += computeStringSize(3, this.statsLocation_);
         }

         if (!isStringEmpty(this.progressLocation_)) {
            size += computeStringSize(4, this.progressLocation_);
         }

         if (!isStringEmpty(this.resultLocation_)) {
            size += computeStringSize(5, this.resultLocation_);
         }

         if (!isStringEmpty(this.baseLocation_)) {
            size += computeStringSize(10, this.baseLocation_);
         }

         if (!isStringEmpty(this.jobPropertiesLocation_)) {
            size += computeStringSize(11, this.jobPropertiesLocation_);
         }

         if (!isStringEmpty(this.tableStatsLocation_)) {
            size += computeStringSize(12, this.tableStatsLocation_);
         }

         if (!isStringEmpty(this.preprocessPlanLocation_)) {
            size += computeStringSize(13, this.preprocessPlanLocation_);
         }

         if (!isStringEmpty(this.jobStatusLocation_)) {
            size += computeStringSize(14, this.jobStatusLocation_);
         }

         if (!isStringEmpty(this.debugPlanLocation_)) {
            size += computeStringSize(15, this.debugPlanLocation_);
         }

         if (!isStringEmpty(this.jobDescLocation_)) {
            // Field 16 costs an extra tag byte: a 5-byte value gives 2 + 1 + 5 = 8 bytes.
            size += computeStringSize(16, this.jobDescLocation_);
         }

         if (!isStringEmpty(this.jobMetaDump_)) {
            size += computeStringSize(17, this.jobMetaDump_);
         }

         // Adds the exact byte count the unknown fields will take in writeTo.
         size += this.unknownFields.getSerializedSize();
         this.memoizedSize = size;
         return size;
      }
   }

   /**
    * Compares field by field through the String getters, so two messages holding the same text are
    * equal even when one stores a ByteString and the other a String.
    */
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof JobSummaryLocation)) {
         // An object of another type is passed to the superclass comparison rather than being
         // rejected here.
         return super.equals(obj);
      } else {
         JobSummaryLocation other = (JobSummaryLocation)obj;
         // Stops at the first differing field; the getters may convert and cache the stored form
         // of either message along the way.
         if (!this.getSummaryLocation().equals(other.getSummaryLocation())) {
            return false;
         } else if (!this.getPlanLocation().equals(other.getPlanLocation())) {
            return false;
         } else if (!this.getStatsLocation().equals(other.getStatsLocation())) {
            return false;
         } else if (!this.getProgressLocation().equals(other.getProgressLocation())) {
            return false;
         } else if (!this.getResultLocation().equals(other.getResultLocation())) {
            return false;
         } else if (!this.getBaseLocation().equals(other.getBaseLocation())) {
            return false;
         } else if (!this.getJobPropertiesLocation().equals(other.getJobPropertiesLocation())) {
            return false;
         } else if (!this.getTableStatsLocation().equals(other.getTableStatsLocation())) {
            return false;
         } else if (!this.getPreprocessPlanLocation().equals(other.getPreprocessPlanLocation())) {
            return false;
         } else if (!this.getJobStatusLocation().equals(other.getJobStatusLocation())) {
            return false;
         } else if (!this.getDebugPlanLocation().equals(other.getDebugPlanLocation())) {
            return false;
         } else if (!this.getJobDescLocation().equals(other.getJobDescLocation())) {
            return false;
         } else if (!this.getJobMetaDump().equals(other.getJobMetaDump())) {
            return false;
         } else if (!this.unknownFields.equals(other.unknownFields)) {
            return false;
         } else {
            return true;
         }
      }
   }

   /**
    * Mixes the descriptor, then each field number and value in turn, then the unknown fields; it
    * stays consistent with equals because both read the same getters.
    */
   public int hashCode() {
      // Zero means not yet computed; a hash that happens to come out as 0 is recomputed on every
      // call, with the same result.
      if (this.memoizedHashCode != 0) {
         return this.memoizedHashCode;
      } else {
         int hash = 41;
         hash = 19 * hash + getDescriptor().hashCode();
         // Each field adds its number before its value, so the same text in two different fields
         // gives different hashes.
         hash = 37 * hash + 1;
         // Uses the String form of the field, so the stored form does not affect the hash.
         hash = 53 * hash + this.getSummaryLocation().hashCode();
         hash = 37 * hash + 2;
         hash = 53 * hash + this.getPlanLocation().hashCode();
         hash = 37 * hash + 3;
         hash = 53 * hash + this.getStatsLocation().hashCode();
         hash = 37 * hash + 4;
         hash = 53 * hash + this.getProgressLocation().hashCode();
         hash = 37 * hash + 5;
         hash = 53 * hash + this.getResultLocation().hashCode();
         hash = 37 * hash + 10;
         hash = 53 * hash + this.getBaseLocation().hashCode();
         hash = 37 * hash + 11;
         hash = 53 * hash + this.getJobPropertiesLocation().hashCode();
         hash = 37 * hash + 12;
         hash = 53 * hash + this.getTableStatsLocation().hashCode();
         hash = 37 * hash + 13;
         hash = 53 * hash + this.getPreprocessPlanLocation().hashCode();
         hash = 37 * hash + 14;
         hash = 53 * hash + this.getJobStatusLocation().hashCode();
         hash = 37 * hash + 15;
         hash = 53 * hash + this.getDebugPlanLocation().hashCode();
         hash = 37 * hash + 16;
         hash = 53 * hash + this.getJobDescLocation().hashCode();
         hash = 37 * hash + 17;
         hash = 53 * hash + this.getJobMetaDump().hashCode();
         // Unknown fields use a different multiplier, 29, than the known fields.
         hash = 29 * hash + this.unknownFields.hashCode();
         // Cached; safe because the content the hash is built from never changes.
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   /**
    * Parses a whole buffer as one message; errors come back as InvalidProtocolBufferException.
    */
   public static JobSummaryLocation parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static JobSummaryLocation parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   /**
    * The ByteString and byte array overloads below work the same way, going through PARSER and so
    * through the stream constructor.
    */
   public static JobSummaryLocation parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static JobSummaryLocation parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static JobSummaryLocation parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static JobSummaryLocation parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   /**
    * parseWithIOException unwraps the parser's exception so that stream read failures reach the
    * caller as the original IOException.
    */
   public static JobSummaryLocation parseFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static JobSummaryLocation parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   /**
    * Reads a varint length first and then exactly that many bytes, which lets several messages
    * share one stream in sequence.
    */
   public static JobSummaryLocation parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
   }

   public static JobSummaryLocation parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
   }

   /**
    * Parses from an existing coded stream, reading until its end or an end-group tag.
    */
   public static JobSummaryLocation parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static JobSummaryLocation parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   /**
    * Instance form of newBuilder, used by the runtime when it needs a builder of the same type.
    */
   public Builder newBuilderForType() {
      return newBuilder();
   }

   /**
    * Starting from the default instance yields an empty builder through toBuilder's fast path.
    */
   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   /**
    * Copies only the non-empty fields and the unknown fields of prototype, per the merge rules of
    * Builder.mergeFrom.
    */
   public static Builder newBuilder(JobSummaryLocation prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
   }

   /**
    * The default instance has nothing to copy, so it skips the merge; any other message is merged
    * into a fresh builder.
    */
   public Builder toBuilder() {
      return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
   }

   /**
    * Builder tied to a parent builder, so changes here are reported upward through onChanged.
    */
   protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
   }

   /**
    * Mutable holder for the same thirteen fields; set and clear calls change it, and build or
    * buildPartial produce an immutable JobSummaryLocation.
    */
   public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements JobSummaryLocationOrBuilder {
      public static final Descriptors.Descriptor getDescriptor() {
         return JobMetaOuterClass.internal_static_cz_calvadex_JobSummaryLocation_descriptor;
      }

      protected FieldAccessorTable internalGetFieldAccessorTable() {
         return JobMetaOuterClass.internal_static_cz_calvadex_JobSummaryLocation_fieldAccessorTable.ensureFieldAccessorsInitialized(JobSummaryLocation.class, JobSummaryLocation.Builder.class);
      }

      /**
       * Plain builder with no parent; used by toBuilder and newBuilder.
       */
      private Builder() {
         this.maybeForceBuilderInitialization();
      }

      /**
       * The parent given here is the one onChanged reports to.
       */
      private Builder(GeneratedMessageV3.BuilderParent parent) {
         super(parent);
         this.maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
         boolean isAlwaysUseFieldBuildersSet = JobSummaryLocation.alwaysUseFieldBuilders;
      }

      /**
       * super.clear resets the unknown fields; each known field is then reset to the empty string,
       * the same state as a fresh builder.
       */
      public Builder clear() {
         super.clear();
         this.summaryLocation_ = "";
         this.planLocation_ = "";
         this.statsLocation_ = "";
         this.progressLocation_ = "";
         this.resultLocation_ = "";
         this.baseLocation_ = "";
         this.jobPropertiesLocation_ = "";
         this.tableStatsLocation_ = "";
         this.preprocessPlanLocation_ = "";
         this.jobStatusLocation_ = "";
         this.debugPlanLocation_ = "";
         this.jobDescLocation_ = "";
         this.jobMetaDump_ = "";
         return this;
      }

      /**
       * Returns the same descriptor as JobSummaryLocation.getDescriptor.
       */
      public Descriptors.Descriptor getDescriptorForType() {
         return JobMetaOuterClass.internal_static_cz_calvadex_JobSummaryLocation_descriptor;
      }

      /**
       * Returns the shared empty message, which clear and the clear methods use as the source of
       * defaults.
       */
      public JobSummaryLocation getDefaultInstanceForType() {
         return JobSummaryLocation.getDefaultInstance();
      }

      /**
       * The initialization check always passes because isInitialized finds no required fields, so
       * the exception branch is not reached with this schema.
       */
      public JobSummaryLocation build() {
         JobSummaryLocation result = this.buildPartial();
         if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      /**
       * Copies the field references into a new message without any checks; the builder stays
       * usable afterwards, and because its fields are only ever replaced, never altered in place,
       * later changes do not reach the built message.
       */
      public JobSummaryLocation buildPartial() {
         // The private constructor hands the builder's unknown fields to the superclass before the
         // known fields are copied below.
         JobSummaryLocation result = new JobSummaryLocation(this);
         // Whichever form the builder holds, String or ByteString, is passed on as is; the
         // message's getters convert later on demand.
         result.summaryLocation_ = this.summaryLocation_;
         result.planLocation_ = this.planLocation_;
         result.statsLocation_ = this.statsLocation_;
         result.progressLocation_ = this.progressLocation_;
         result.resultLocation_ = this.resultLocation_;
         result.baseLocation_ = this.baseLocation_;
         result.jobPropertiesLocation_ = this.jobPropertiesLocation_;
         result.tableStatsLocation_ = this.tableStatsLocation_;
         result.preprocessPlanLocation_ = this.preprocessPlanLocation_;
         result.jobStatusLocation_ = this.jobStatusLocation_;
         result.debugPlanLocation_ = this.debugPlanLocation_;
         result.jobDescLocation_ = this.jobDescLocation_;
         result.jobMetaDump_ = this.jobMetaDump_;
         // onBuilt lets the base builder record that a message was produced from it.
         this.onBuilt();
         return result;
      }

      /**
       * Narrows the return type to Builder; copying is done by the superclass.
       */
      public Builder clone() {
         return super.clone();
      }

      /**
       * The reflective setters below only narrow the return type to Builder and pass the call on
       * to the superclass.
       */
      public Builder setField(Descriptors.FieldDescriptor field, Object value) {
         return super.setField(field, value);
      }

      public Builder clearField(Descriptors.FieldDescriptor field) {
         return super.clearField(field);
      }

      public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
         return super.clearOneof(oneof);
      }

      public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
         return super.setRepeatedField(field, index, value);
      }

      public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
         return super.addRepeatedField(field, value);
      }

      /**
       * Typed messages take the field-by-field path; any other Message is merged by the superclass
       * through descriptors.
       */
      public Builder mergeFrom(Message other) {
         if (other instanceof JobSummaryLocation) {
            return this.mergeFrom((JobSummaryLocation)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      /**
       * Copies each non-empty field from other, overwriting the current value; empty fields in
       * other leave this builder unchanged, so a merge can never clear a field.
       */
      public Builder mergeFrom(JobSummaryLocation other) {
         // Merging the shared empty message changes nothing, so it returns at once without even
         // calling onChanged.
         if (other == JobSummaryLocation.getDefaultInstance()) {
            return this;
         } else {
            // Tested through the getter so a stored empty ByteString also counts as empty.
            if (!other.getSummaryLocation().isEmpty()) {
               // Copies the raw reference, String or ByteString, rather than the converted text.
               this.summaryLocation_ = other.summaryLocation_;
               this.onChanged();
            }

            if (!other.getPlanLocation().isEmpty()) {
               this.planLocation_ = other.planLocation_;
               this.onChanged();
            }

            if (!other.getStatsLocation().isEmpty()) {
               this.statsLocation_ = other.statsLocation_;
               this.onChanged();
            }

            if (!other.getProgressLocation().isEmpty()) {
               this.progressLocation_ = other.progressLocation_;
               this.onChanged();
            }

            if (!other.getResultLocation().isEmpty()) {
               this.resultLocation_ = other.resultLocation_;
               this.onChanged();
            }

            if (!other.getBaseLocation().isEmpty()) {
               this.baseLocation_ = other.baseLocation_;
               this.onChanged();
            }

            if (!other.getJobPropertiesLocation().isEmpty()) {
               this.jobPropertiesLocation_ = other.jobPropertiesLocation_;
               this.onChanged();
            }

            if (!other.getTableStatsLocation().isEmpty()) {
               this.tableStatsLocation_ = other.tableStatsLocation_;
               this.onChanged();
            }

            if (!other.getPreprocessPlanLocation().isEmpty()) {
               this.preprocessPlanLocation_ = other.preprocessPlanLocation_;
               this.onChanged();
            }

            if (!other.getJobStatusLocation().isEmpty()) {
               this.jobStatusLocation_ = other.jobStatusLocation_;
               this.onChanged();
            }

            if (!other.getDebugPlanLocation().isEmpty()) {
               this.debugPlanLocation_ = other.debugPlanLocation_;
               this.onChanged();
            }

            if (!other.getJobDescLocation().isEmpty()) {
               this.jobDescLocation_ = other.jobDescLocation_;
               this.onChanged();
            }

            if (!other.getJobMetaDump().isEmpty()) {
               this.jobMetaDump_ = other.jobMetaDump_;
               this.onChanged();
            }

            // Unknown fields are merged in addition, not replaced; onChanged is then signalled
            // once more for the merge as a whole.
            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
         }
      }

      /**
       * Always true for the builder as well, since no field is required.
       */
      public final boolean isInitialized() {
         return true;
      }

      /**
       * Parses a message from the stream and merges it in with the rules of
       * mergeFrom(JobSummaryLocation), so empty fields read from the stream do not clear existing
       * values.
       */
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         JobSummaryLocation parsedMessage = null;

         try {
            // parsePartialFrom runs the stream constructor, which attaches the partial message to
            // any exception it throws.
            parsedMessage = (JobSummaryLocation)JobSummaryLocation.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            // On a parse error the fields read before the failure are taken from the exception so
            // they can still be merged.
            parsedMessage = (JobSummaryLocation)e.getUnfinishedMessage();
            // Rethrows the underlying IOException if the error wraps one, otherwise the parse
            // error itself.
            throw e.unwrapIOException();
         } finally {
            // Runs on success and on failure, so a failed parse still leaves the builder holding
            // every field read up to the error.
            if (parsedMessage != null) {
               this.mergeFrom(parsedMessage);
            }

         }

         return this;
      }

      /**
       * Starts empty; like the message fields it holds a String or a ByteString, and setters
       * replace it with the form they were given.
       */
      private Object summaryLocation_ = "";

      /**
       * Decodes a stored ByteString once and keeps the String in its place for later calls.
       */
      public String getSummaryLocation() {
         Object ref = this.summaryLocation_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.summaryLocation_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      /**
       * Encodes a stored String to UTF-8 and keeps the ByteString, so buildPartial then passes
       * bytes to the message.
       */
      public ByteString getSummaryLocationBytes() {
         Object ref = this.summaryLocation_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.summaryLocation_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * Null is refused with NullPointerException; an empty string is accepted and gives the same
       * wire result as never setting the field.
       */
      public Builder setSummaryLocation(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.summaryLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      /**
       * Reads the default from the shared empty message, which is the empty string.
       */
      public Builder clearSummaryLocation() {
         this.summaryLocation_ = JobSummaryLocation.getDefaultInstance().getSummaryLocation();
         this.onChanged();
         return this;
      }

      /**
       * Takes raw bytes for the field; the check below rejects bytes that are not valid UTF-8
       * before they are stored.
       */
      public Builder setSummaryLocationBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            // Keeps invalid text out of the field, so both getters can later assume valid UTF-8.
            JobSummaryLocation.checkByteStringIsUtf8(value);
            this.summaryLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      /**
       * Same String/ByteString storage rule as summaryLocation_, for field 2.
       */
      private Object planLocation_ = "";

      public String getPlanLocation() {
         Object ref = this.planLocation_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.planLocation_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getPlanLocationBytes() {
         Object ref = this.planLocation_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.planLocation_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public Builder setPlanLocation(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.planLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder clearPlanLocation() {
         this.planLocation_ = JobSummaryLocation.getDefaultInstance().getPlanLocation();
         this.onChanged();
         return this;
      }

      public Builder setPlanLocationBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            JobSummaryLocation.checkByteStringIsUtf8(value);
            this.planLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      /**
       * Field 3's value; the getters and setters below follow the same pattern as field 1.
       */
      private Object statsLocation_ = "";

      public String getStatsLocation() {
         Object ref = this.statsLocation_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.statsLocation_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getStatsLocationBytes() {
         Object ref = this.statsLocation_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.statsLocation_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public Builder setStatsLocation(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.statsLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder clearStatsLocation() {
         this.statsLocation_ = JobSummaryLocation.getDefaultInstance().getStatsLocation();
         this.onChanged();
         return this;
      }

      public Builder setStatsLocationBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            JobSummaryLocation.checkByteStringIsUtf8(value);
            this.statsLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      private Object progressLocation_ = "";

      public String getProgressLocation() {
         Object ref = this.progressLocation_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.progressLocation_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getProgressLocationBytes() {
         Object ref = this.progressLocation_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.progressLocation_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public Builder setProgressLocation(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.progressLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder clearProgressLocation() {
         this.progressLocation_ = JobSummaryLocation.getDefaultInstance().getProgressLocation();
         this.onChanged();
         return this;
      }

      public Builder setProgressLocationBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            JobSummaryLocation.checkByteStringIsUtf8(value);
            this.progressLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      private Object resultLocation_ = "";

      public String getResultLocation() {
         Object ref = this.resultLocation_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.resultLocation_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getResultLocationBytes() {
         Object ref = this.resultLocation_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.resultLocation_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public Builder setResultLocation(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.resultLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder clearResultLocation() {
         this.resultLocation_ = JobSummaryLocation.getDefaultInstance().getResultLocation();
         this.onChanged();
         return this;
      }

      public Builder setResultLocationBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            JobSummaryLocation.checkByteStringIsUtf8(value);
            this.resultLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      /**
       * Field 10's value; its set, clear and byte methods below behave like those of field 1.
       */
      private Object baseLocation_ = "";

      public String getBaseLocation() {
         Object ref = this.baseLocation_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.baseLocation_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getBaseLocationBytes() {
         Object ref = this.baseLocation_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.baseLocation_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public Builder setBaseLocation(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.baseLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder clearBaseLocation() {
         this.baseLocation_ = JobSummaryLocation.getDefaultInstance().getBaseLocation();
         this.onChanged();
         return this;
      }

      public Builder setBaseLocationBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            JobSummaryLocation.checkByteStringIsUtf8(value);
            this.baseLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      private Object jobPropertiesLocation_ = "";

      public String getJobPropertiesLocation() {
         Object ref = this.jobPropertiesLocation_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.jobPropertiesLocation_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getJobPropertiesLocationBytes() {
         Object ref = this.jobPropertiesLocation_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.jobPropertiesLocation_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public Builder setJobPropertiesLocation(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.jobPropertiesLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder clearJobPropertiesLocation() {
         this.jobPropertiesLocation_ = JobSummaryLocation.getDefaultInstance().getJobPropertiesLocation();
         this.onChanged();
         return this;
      }

      public Builder setJobPropertiesLocationBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            JobSummaryLocation.checkByteStringIsUtf8(value);
            this.jobPropertiesLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      private Object tableStatsLocation_ = "";

      public String getTableStatsLocation() {
         Object ref = this.tableStatsLocation_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.tableStatsLocation_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getTableStatsLocationBytes() {
         Object ref = this.tableStatsLocation_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.tableStatsLocation_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public Builder setTableStatsLocation(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.tableStatsLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder clearTableStatsLocation() {
         this.tableStatsLocation_ = JobSummaryLocation.getDefaultInstance().getTableStatsLocation();
         this.onChanged();
         return this;
      }

      public Builder setTableStatsLocationBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            JobSummaryLocation.checkByteStringIsUtf8(value);
            this.tableStatsLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      private Object preprocessPlanLocation_ = "";

      public String getPreprocessPlanLocation() {
         Object ref = this.preprocessPlanLocation_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.preprocessPlanLocation_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getPreprocessPlanLocationBytes() {
         Object ref = this.preprocessPlanLocation_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.preprocessPlanLocation_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public Builder setPreprocessPlanLocation(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.preprocessPlanLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder clearPreprocessPlanLocation() {
         this.preprocessPlanLocation_ = JobSummaryLocation.getDefaultInstance().getPreprocessPlanLocation();
         this.onChanged();
         return this;
      }

      public Builder setPreprocessPlanLocationBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            JobSummaryLocation.checkByteStringIsUtf8(value);
            this.preprocessPlanLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      private Object jobStatusLocation_ = "";

      public String getJobStatusLocation() {
         Object ref = this.jobStatusLocation_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.jobStatusLocation_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getJobStatusLocationBytes() {
         Object ref = this.jobStatusLocation_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.jobStatusLocation_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public Builder setJobStatusLocation(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.jobStatusLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder clearJobStatusLocation() {
         this.jobStatusLocation_ = JobSummaryLocation.getDefaultInstance().getJobStatusLocation();
         this.onChanged();
         return this;
      }

      public Builder setJobStatusLocationBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            JobSummaryLocation.checkByteStringIsUtf8(value);
            this.jobStatusLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      private Object debugPlanLocation_ = "";

      public String getDebugPlanLocation() {
         Object ref = this.debugPlanLocation_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.debugPlanLocation_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getDebugPlanLocationBytes() {
         Object ref = this.debugPlanLocation_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.debugPlanLocation_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public Builder setDebugPlanLocation(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.debugPlanLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder clearDebugPlanLocation() {
         this.debugPlanLocation_ = JobSummaryLocation.getDefaultInstance().getDebugPlanLocation();
         this.onChanged();
         return this;
      }

      public Builder setDebugPlanLocationBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            JobSummaryLocation.checkByteStringIsUtf8(value);
            this.debugPlanLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      private Object jobDescLocation_ = "";

      public String getJobDescLocation() {
         Object ref = this.jobDescLocation_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.jobDescLocation_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getJobDescLocationBytes() {
         Object ref = this.jobDescLocation_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.jobDescLocation_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public Builder setJobDescLocation(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.jobDescLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      public Builder clearJobDescLocation() {
         this.jobDescLocation_ = JobSummaryLocation.getDefaultInstance().getJobDescLocation();
         this.onChanged();
         return this;
      }

      public Builder setJobDescLocationBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            JobSummaryLocation.checkByteStringIsUtf8(value);
            this.jobDescLocation_ = value;
            this.onChanged();
            return this;
         }
      }

      /**
       * Field 17's value, starting empty like the others.
       */
      private Object jobMetaDump_ = "";

      public String getJobMetaDump() {
         Object ref = this.jobMetaDump_;
         if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.jobMetaDump_ = s;
            return s;
         } else {
            return (String)ref;
         }
      }

      public ByteString getJobMetaDumpBytes() {
         Object ref = this.jobMetaDump_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.jobMetaDump_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * Sets field 17; null is refused, and the builder is returned for chained calls.
       */
      public Builder setJobMetaDump(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.jobMetaDump_ = value;
            this.onChanged();
            return this;
         }
      }

      /**
       * Resets field 17 to the default instance's value, the empty string, and signals the change.
       */
      public Builder clearJobMetaDump() {
         this.jobMetaDump_ = JobSummaryLocation.getDefaultInstance().getJobMetaDump();
         this.onChanged();
         return this;
      }

      /**
       * Stores field 17 as raw bytes after the same UTF-8 check as the other byte setters.
       */
      public Builder setJobMetaDumpBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            JobSummaryLocation.checkByteStringIsUtf8(value);
            this.jobMetaDump_ = value;
            this.onChanged();
            return this;
         }
      }

      /**
       * Replaces the whole unknown-field set rather than merging into it.
       */
      public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
         return super.setUnknownFields(unknownFields);
      }

      /**
       * Combines the given unknown fields with those already held; mergeFrom(JobSummaryLocation)
       * uses this.
       */
      public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
         return super.mergeUnknownFields(unknownFields);
      }
   }

   /**
    * Shared message with all fields empty; newBuilder, clear methods and toBuilder's fast path all
    * rely on it.
    */
   private static final JobSummaryLocation DEFAULT_INSTANCE = new JobSummaryLocation();

   public static JobSummaryLocation getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   /**
    * Single parser shared by all static parse methods; each call builds a new message through the
    * stream constructor.
    */
   private static final Parser<JobSummaryLocation> PARSER = new AbstractParser<JobSummaryLocation>() {
      // Returns the message even if it would not pass an initialization check; the public parse
      // methods add that step.
      public JobSummaryLocation parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return new JobSummaryLocation(input, extensionRegistry);
      }
   };

   /**
    * Static access to the shared parser for code that reads these messages from streams.
    */
   public static Parser<JobSummaryLocation> parser() {
      return PARSER;
   }

   /**
    * Instance form of parser(), used where only a message object is available.
    */
   public Parser<JobSummaryLocation> getParserForType() {
      return PARSER;
   }

   /**
    * Same shared empty message as getDefaultInstance, reached through an instance.
    */
   public JobSummaryLocation getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }
}
