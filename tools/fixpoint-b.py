#!/usr/bin/env python3
"""Fixpoint of program B's exclusion list (program-b/build-excluded.txt).

Compiles every source of program B (src/main/java + stubs/program-b/java) with kotlinc, then javac,
both called directly with the Maven compile classpath; every file with an error is excluded and the
round repeats until both compile cleanly. Then the list is written (directory patterns where every
file under the directory is out).

Needs `mvn -o -B generate-sources` to have run in program-b once (exploded AARs, generated R).
Usage: tools/fixpoint-b.py [--keep] [--out FILE] [--work DIR]   (--keep: start from the current list instead of from nothing)
"""
import os, re, subprocess, sys, tempfile, time, shutil

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
MOD = os.path.join(ROOT, 'program-b')
SRC = MOD + '/src/main/java'
STUBS = os.path.join(ROOT, 'stubs/program-b/java')
TARGET = MOD + '/target'
RDIR = TARGET + '/generated-sources/r'
LIST = MOD + '/build-excluded.txt'
WRITE_TO = sys.argv[sys.argv.index('--out') + 1] if '--out' in sys.argv else LIST
WORK = sys.argv[sys.argv.index('--work') + 1] if '--work' in sys.argv else '/tmp/fixpoint-b'
# the Kotlin compiler as kotlin-maven-plugin 2.1.0 runs it (jars in the local Maven repository)
M2 = os.path.expanduser('~/.m2/repository/org/jetbrains/')
KOTLINC_CP = ':'.join(M2 + j for j in (
    'kotlin/kotlin-compiler-embeddable/2.1.0/kotlin-compiler-embeddable-2.1.0.jar',
    'kotlin/kotlin-stdlib/2.1.0/kotlin-stdlib-2.1.0.jar',
    'kotlin/kotlin-script-runtime/2.1.0/kotlin-script-runtime-2.1.0.jar',
    'kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar',
    'kotlin/kotlin-daemon-embeddable/2.1.0/kotlin-daemon-embeddable-2.1.0.jar',
    'intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar',
    'kotlinx/kotlinx-coroutines-core-jvm/1.6.4/kotlinx-coroutines-core-jvm-1.6.4.jar',
    'annotations/13.0/annotations-13.0.jar'))


def sh(cmd, **kw):
    return subprocess.run(cmd, capture_output=True, text=True, **kw)


def classpath():
    out = WORK + '/cp.txt'
    r = sh(['mvn', '-o', '-B', '-q', 'dependency:build-classpath', '-DincludeScope=compile',
            '-Dmdep.outputFile=' + out], cwd=MOD)
    if r.returncode:
        sys.exit('build-classpath failed\n' + r.stdout + r.stderr)
    full = [p for p in open(out).read().strip().split(':') if p]
    cp = [p for p in full if not p.endswith('.aar')]
    aars = {os.path.basename(p)[:-4] for p in full if p.endswith('.aar')}  # stale unpacked versions stay out
    for d in sorted(d for d in os.listdir(TARGET + '/aar') if d in aars):
        base = TARGET + '/aar/' + d
        if os.path.isfile(base + '/classes.jar'):
            cp.append(base + '/classes.jar')
        if os.path.isdir(base + '/libs'):
            cp += [base + '/libs/' + j for j in sorted(os.listdir(base + '/libs')) if j.endswith('.jar')]
    return cp


def sources():
    """rel path -> abs path (stubs override nothing: same rel path in both is an error)."""
    files = {}
    for root in (SRC, STUBS):
        if not os.path.isdir(root):
            continue
        for d, _, fs in os.walk(root):
            for f in fs:
                if f.endswith('.java') or f.endswith('.kt'):
                    p = os.path.join(d, f)
                    files[os.path.relpath(p, root)] = p
    return files


def r_sources():
    out = []
    for d, _, fs in os.walk(RDIR):
        out += [os.path.join(d, f) for f in fs if f.endswith('.java')]
    return out


def rel_of(path, files_by_abs):
    path = os.path.realpath(path)
    return files_by_abs.get(path)


def run_kotlinc(inc, files, cp):
    kt = [files[r] for r in inc if r.endswith('.kt')]
    if not kt:
        return {}, ''
    java = [files[r] for r in inc if r.endswith('.java')]
    out = WORK + '/kout'
    shutil.rmtree(out, ignore_errors=True)
    args = ['-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn',
            '-Xnullability-annotations=@android.annotation:warn',
            '-cp', ':'.join(cp), '-d', out] + kt + java + r_sources()
    with open(WORK + '/kargs', 'w') as f:
        f.write('\n'.join(args))
    r = sh(['java', '-Xmx6g', '-cp', KOTLINC_CP, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
            '@' + WORK + '/kargs'], cwd=WORK)
    text = r.stdout + r.stderr
    open(WORK + '/kotlinc.log', 'w').write(text)
    errs = {}
    other = []
    for line in text.splitlines():
        m = (re.match(r'^e: (?:file://)?(/[^:]+\.(?:kt|java)):(\d+):(\d+) (.*)', line) or
             re.match(r'^(/[^:]+\.(?:kt|java)):(\d+):(\d+): error: (.*)', line))
        if m:
            errs.setdefault(m.group(1), []).append(m.group(2) + ': ' + m.group(4))
        elif line.startswith('e: ') or line.startswith('error: '):
            other.append(line)
    if r.returncode and not errs:
        sys.exit('kotlinc failed without file errors:\n' + text[-5000:])
    if other:
        print('  kotlinc non-file errors:', *other[:5], sep='\n    ')
    return errs, out


def run_javac(inc, files, cp, kout):
    java = [files[r] for r in inc if r.endswith('.java')]
    out = WORK + '/jout'
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    args = ['-nowarn', '-proc:none', '--release', '17', '-encoding', 'UTF-8', '-Xmaxerrs', '100000',
            '-XDshould-stop.ifError=FLOW', '-g',
            '-cp', ':'.join(([kout] if kout else []) + cp), '-d', out] + java + r_sources()
    with open(WORK + '/jargs', 'w') as f:
        f.write('\n'.join('"%s"' % a for a in args))
    r = sh(['javac', '-J-Xmx6g', '@' + WORK + '/jargs'], cwd=WORK)
    text = r.stdout + r.stderr
    open(WORK + '/javac.log', 'w').write(text)
    errs = {}
    lines = text.splitlines()
    for i, line in enumerate(lines):
        m = re.match(r'^(/[^:]+\.java):(\d+): error: (.*)', line)
        if m:
            sym = [l.strip() for l in lines[i + 1:i + 5] if l.strip().startswith(('symbol:', 'location:'))]
            errs.setdefault(m.group(1), []).append(m.group(2) + ': ' + ' '.join([m.group(3)] + sym))
    if r.returncode and not errs:
        sys.exit('javac failed without file errors:\n' + text[-5000:])
    return errs


def patterns(excluded, files):
    """Directory patterns where every file under the directory is out, else file paths."""
    all_rel = set(files)
    dirs_all = {}
    for r in all_rel:
        parts = r.split('/')[:-1]
        for i in range(1, len(parts) + 1):
            d = '/'.join(parts[:i])
            dirs_all.setdefault(d, set()).add(r)
    full = {d for d, fs in dirs_all.items() if fs <= excluded}
    out = set()
    for r in excluded:
        parts = r.split('/')[:-1]
        top = None
        for i in range(1, len(parts) + 1):
            d = '/'.join(parts[:i])
            if d in full:
                top = d
                break
        out.add(top + '/**' if top else r)
    return sorted(out)


def read_list():
    if not os.path.exists(LIST):
        return []
    return [l.strip() for l in open(LIST) if l.strip() and not l.startswith('#')]


def match(pattern, rel):
    if pattern.endswith('/**'):
        return rel.startswith(pattern[:-2])
    return rel == pattern


def main():
    os.makedirs(WORK, exist_ok=True)
    t0 = time.time()
    cp = classpath()
    files = sources()
    by_abs = {os.path.realpath(p): r for r, p in files.items()}
    excluded = set()
    if '--keep' in sys.argv:
        pats = read_list()
        excluded = {r for r in files if any(match(p, r) for p in pats)}
    reasons = {}
    rnd = 0
    while True:
        rnd += 1
        files = {r: p for r, p in files.items() if os.path.exists(p)}  # a file may go while it runs
        inc = sorted(set(files) - excluded)
        t = time.time()
        kerr, kout = run_kotlinc(inc, files, cp)
        new = set()
        for p, msgs in kerr.items():
            r = rel_of(p, by_abs)
            if r is None:
                sys.exit('kotlinc error outside program B sources: %s %s' % (p, msgs[:3]))
            new.add(r)
            reasons.setdefault(r, msgs[:3])
        print('round %d kotlinc: %d files in, %d with errors (%.0fs)' % (rnd, len(inc), len(new), time.time() - t), flush=True)
        if new:
            excluded |= new
            continue
        # javac alone until it is clean against this kotlinc output; kotlinc runs again only when a
        # dropped Java class is named in a Kotlin file still in (a round of javac is far shorter)
        dropped = set()
        while True:
            t = time.time()
            inc = sorted(set(files) - excluded)
            jerr = run_javac(inc, files, cp, kout)
            new = set()
            for p, msgs in jerr.items():
                r = rel_of(p, by_abs)
                if r is None:
                    sys.exit('javac error outside program B sources: %s %s' % (p, msgs[:3]))
                new.add(r)
                reasons.setdefault(r, msgs[:3])
            print('round %d javac: %d with errors (%.0fs)' % (rnd, len(new), time.time() - t), flush=True)
            if not new:
                break
            excluded |= new
            dropped |= new
        names = {os.path.basename(r).rsplit('.', 1)[0] for r in dropped}
        kt_in = [files[r] for r in files if r.endswith('.kt') and r not in excluded]
        if not names or not any(re.search(r'\b(%s)\b' % '|'.join(map(re.escape, names)), open(k).read())
                                for k in kt_in):
            break
    pats = patterns(excluded, files)
    with open(WRITE_TO, 'w') as f:
        f.write(''.join(p + '\n' for p in pats))
    with open(WORK + '/reasons.txt', 'w') as f:
        for r in sorted(reasons):
            f.write(r + '\n' + ''.join('    ' + m + '\n' for m in reasons[r]))
    n_kt = sum(1 for r in files if r.endswith('.kt'))
    ex_kt = sum(1 for r in excluded if r.endswith('.kt'))
    print('done in %.0fs: %d files (%d kt), in %d (%d kt), excluded %d (%d kt), %d patterns'
          % (time.time() - t0, len(files), n_kt, len(files) - len(excluded), n_kt - ex_kt,
             len(excluded), ex_kt, len(pats)))


if __name__ == '__main__':
    main()
