package unnamed;

/**
 * Mesh data of a sphere.
 */
public final class SphereMesh {

  /**
   * Vertex and texture coordinate data of a mesh.
   */
  public static final class MeshBuffer {
    public final float[] vertices;
    public final float[] texCoords;
    public final int componentCount;
    public final int bufferType;

    public MeshBuffer(
        int bufferType, float[] vertices, float[] texCoords, int componentCount) {
      this.bufferType = bufferType;
      // Each vertex takes three floats and each texture coordinate two, so 10 vertices need 30 and
      // 20 floats: 30*2 == 20*3. Long math keeps the products from overflowing.
      Assertions.checkArgument(vertices.length * 2L == texCoords.length * (long) 3);
      this.vertices = vertices;
      this.texCoords = texCoords;
      this.componentCount = componentCount;
    }

    public int getVertexCount() {
      return vertices.length / 3;
    }
  }

  /**
   * A set of {@link MeshBuffer} instances.
   */
  public static final class MeshSet {

    public final MeshBuffer[] buffers;

    public MeshSet(MeshBuffer... buffers) {
      this.buffers = buffers;
    }

    public MeshBuffer getBuffer(int index) {
      return buffers[index];
    }

    public int getBufferCount() {
      return buffers.length;
    }
  }

  public final MeshSet mesh;
  public final MeshSet outlineMesh;
  public final boolean sameMesh;

  public final int layerIndex;

  public SphereMesh(MeshSet mesh, int layerIndex) {
    this(mesh, mesh, layerIndex);
  }

  public SphereMesh(MeshSet mesh, MeshSet outlineMesh, int layerIndex) {
    this.mesh = mesh;
    this.outlineMesh = outlineMesh;
    this.layerIndex = layerIndex;
    // True only when both sets are the same instance, as the two-argument constructor makes them.
    sameMesh = mesh == outlineMesh;
  }

  /**
   * Creates the specified sphere.
   *
   * @param radius The sphere radius.
   * @param stacks The number of vertical sectors that compose the sphere.
   * @param slices The number of horizontal sectors that compose the sphere.
   * @param verticalFovDegrees The vertical field of view in degrees.
   * @param horizontalFovDegrees The horizontal field of view in degrees.
   * @param layerIndex The value stored in {@link #layerIndex}.
   */
  public static SphereMesh createSphere(float radius, int stacks, int slices,
                                        float verticalFovDegrees, float horizontalFovDegrees, int layerIndex) {
    Assertions.checkArgument(radius > 0);
    Assertions.checkArgument(stacks >= 1);
    Assertions.checkArgument(slices >= 1);
    Assertions.checkArgument(verticalFovDegrees > 0 && verticalFovDegrees <= 180);
    Assertions.checkArgument(horizontalFovDegrees > 0 && horizontalFovDegrees <= 360);

    float verticalFovRads = (float) Math.toRadians(verticalFovDegrees);
    float horizontalFovRads = (float) Math.toRadians(horizontalFovDegrees);
    float quadHeightRads = verticalFovRads / stacks;
    float quadWidthRads = horizontalFovRads / slices;

    // Each stack emits two vertices for each of slices + 1 columns, plus one duplicate at each
    // end. For the default sphere: 2*73*36 + 2*36 = 5328.
    int vertexCount = 2 * (slices + 1) * stacks + 2 * stacks;
    float[] vertices = new float[vertexCount * 3];
    float[] textureCoords = new float[vertexCount * 2];

    int vIdx = 0;
    int tIdx = 0;
    for (int i = 0; i < stacks; i++) {
      // Theta spans -verticalFov/2 to +verticalFov/2, so the band is centred on the equator.
      float t1 = i * quadHeightRads - verticalFovRads / 2;
      float t2 = (i + 1) * quadHeightRads - verticalFovRads / 2;

      for (int j = 0; j < slices + 1; j++) {
        for (int k = 0; k < 2; k++) {
          // Vertex
          float theta = k == 0 ? t1 : t2;  // Current theta angle.
          float phi = j * quadWidthRads;  // Current phi angle.
          // The offset centres the arc on temp = PI, where x = 0 and z is negative. At 360
          // degrees, temp runs from 0 to 2*PI.
          double temp = phi + (float) Math.PI - horizontalFovRads / 2;
          vertices[vIdx++] = -(float) (Math.sin(temp) * radius * Math.cos(theta));
          vertices[vIdx++] = (float) (radius * Math.sin(theta));
          vertices[vIdx++] = (float) (radius * Math.cos(temp) * Math.cos(theta));
          // Texture coords.
          textureCoords[tIdx++] = phi / horizontalFovRads;
          // Both texture coordinates run from 0 to 1 across the covered field of view.
          textureCoords[tIdx++] = (i + k) * quadHeightRads / verticalFovRads;
          // Degenerate triangles. Add an extra vertex if the slice is the first or last.
          if ((j == 0 && k == 0) || (j == slices && k == 1)) {
            // Repeating the first and last vertex of each stack gives zero-area triangles, so
            // consecutive stacks join into one strip.
            System.arraycopy(vertices, vIdx - 3, vertices, vIdx, 3);
            vIdx += 3;
            System.arraycopy(textureCoords, tIdx - 2, textureCoords, tIdx, 2);
            tIdx += 2;
          }
        }
      }
    }

    // Create the buffer object and add the mesh.
    MeshBuffer meshBuffer = new MeshBuffer(0, vertices, textureCoords, 1);
    return new SphereMesh(new MeshSet(meshBuffer), layerIndex);
  }

  /**
   * Returns a default sphere with vertical and horizontal FOV of 180 degrees and 360, respectively.
   */
  public static SphereMesh createDefaultSphere(int layerIndex) {
    // 36 stacks of 5 degrees and 72 slices of 5 degrees.
    return createSphere(50.0f, 36, 72, 180.0f, 360.0f, layerIndex);
  }
}
