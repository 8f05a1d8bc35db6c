package cz.calvadex;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read access shared by JobCost and its Builder. The uint32 and uint64 values come back as a
 * signed int and long.
 */
public interface JobCostOrBuilder extends
    // @@protoc_insertion_point(interface_extends:cz.calvadex.JobCost)
    MessageOrBuilder {

  /**
   * <code>uint32 cpu = 1;</code>
   * @return The cpu.
   */
  int getCpu();

  /**
   * <code>uint32 memory = 2;</code>
   * @return The memory.
   */
  int getMemory();

  /**
   * <code>uint64 runtime_wall_time_ns = 3;</code>
   * @return The runtimeWallTimeNs.
   */
  long getRuntimeWallTimeNs();
}
