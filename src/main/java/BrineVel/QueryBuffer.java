package BrineVel;

class QueryBuffer {
	HeaderBlock header = new HeaderBlock();
	DataBlock buffer = new DataBlock();
	TableBlock table = new TableBlock();
	int count = 0;
	ValueList pending = new ValueList();
	OffsetList offsets = new OffsetList();;
	boolean closed = false;
	int size = 0;
	EntryList entries = new EntryList();
	IndexTable index = new IndexTable();
	ValueList cache = new ValueList();

	int sumEntrySizes() {
		int total = 0;
		for ( int i = 0 ; i < entries.size() ; ++i ) {
			total += entries.get( i ).size;
		}
		return total;
	}

	int findIndexByKey(int hash) {
		for ( int i = 0 ; i < this.index.size() ; ++i ) {
			if ( index.get( i ).key == hash ) {
				return i;
			}
		}
		return -1;
	}

	// Last offset whose position has no index entry, or 0
	long findLastUnmatchedOffset() {
		if ( offsets.isEmpty() ) {
			return 0;
		}
		for ( int i = offsets.size() - 1 ; i >= 0 ; --i ) {
			if ( findIndexByValue( i ) < 0 ) {
				return offsets.get( i );
			}
		}
		return 0;
	}

	int findIndexByValue(int value) {
		for ( int i = 0 ; i < this.index.size() ; ++i ) {
			if ( index.get( i ).value == value ) {
				return i;
			}
		}
		return -1;
	}

    /**
     * Checks whether this QueryBuffer contains an entry whose type is 116459265.
     * 
     * @return      true if such an entry exists, otherwise false
     */
    boolean hasSentinelEntry() {
        if ( null == this.entries  ||  this.entries.size() <= 0)
            return false;

        int entriesSize = this.entries.size();
        for (int i = 0;  i < entriesSize;  i++)
            if (this.entries.get( i ).type == 116459265L)
                return true;
        return false;
    }

	// ids of the segments a SegmentedOutputStream covers, in order
	IntList segmentIds = new IntList();
}
